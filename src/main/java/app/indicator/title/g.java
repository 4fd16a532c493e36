/*
 * Extends Kotlin's KProperty<R> without adding any members.
 */
package app.indicator.title;

public interface g<R> extends kotlin.reflect.KProperty<R> {
}
