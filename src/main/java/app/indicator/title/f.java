/*
 * Joins Kotlin's one-receiver KProperty1 with g for the same type R.
 */
package app.indicator.title;

public interface f<T, R> extends kotlin.reflect.KProperty1<T, R>, g<R> {
}
