/*
 * Defines get and set for a property delegate, given the owner ref and its KProperty.
 */
package o.x;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;

public interface b_2<R, T> {
    T a(R ref, @NotNull KProperty<?> property);

    void a(R ref, @NotNull KProperty<?> property, T value);
}
