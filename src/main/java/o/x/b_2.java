package o.x;

import app.flow.h;

import org.jetbrains.annotations.NotNull;

/**
 * A get and set pair, keyed by a receiver and a property handle.
 */
public interface b_2<R, T> {
    T a(R ref, @NotNull h<?> property);

    void a(R ref, @NotNull h<?> property, T value);
}
