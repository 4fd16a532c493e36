/*
 * Adds Kotlin's Function marker to b_2 for the same result type.
 */
package app.indicator.title;

public interface e<R> extends b_2<R>, kotlin.Function<R> {
}
