/*
 * Declares no members; ColoredClickableSpan implements it.
 */
package app.ui.span;

public interface SpanMarker {
}
