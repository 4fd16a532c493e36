/*
 * Declares a named, annotated element that is invoked with varargs and returns R.
 */
package app.indicator.title;

import org.jetbrains.annotations.NotNull;

public interface b_2<R> extends kotlin.reflect.KAnnotatedElement {
    R a(@NotNull Object... args);

    @NotNull
    String getName();
}
