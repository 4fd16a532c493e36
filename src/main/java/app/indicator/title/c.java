/*
 * Joins Kotlin's KDeclarationContainer and KAnnotatedElement, without adding members.
 */
package app.indicator.title;

public interface c<T> extends kotlin.reflect.KDeclarationContainer, kotlin.reflect.KAnnotatedElement {
}
