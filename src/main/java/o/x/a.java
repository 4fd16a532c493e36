/*
 * Implements the o.x.b_2 property delegate for a value that must be set before it is read. The
 * getter returns the stored a_4, or throws IllegalStateException with the property's name while
 * nothing is stored. The setter rejects a null property or value, so once a value is stored it can
 * be replaced but not cleared.
 */
package o.x;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class a<T> implements b_2<Object, T> {
    public T a_4;

    @Override
    @NotNull
    public T a(@Nullable Object ref, @NotNull KProperty<?> property) {
        if (property == null) {
            Intrinsics.throwNpe("property");
            throw null;
        }
        T value = this.a_4;
        if (value == null) {
            throw new IllegalStateException("Property " + property.getName() + " should be initialized before get.");
        }
        return value;
    }

    @Override
    public void a(@Nullable Object ref, @NotNull KProperty<?> property, @NotNull T value) {
        if (property == null) {
            Intrinsics.throwNpe("property");
            throw null;
        }
        if (value == null) {
            Intrinsics.throwNpe("value");
            throw null;
        }
        this.a_4 = value;
    }
}
