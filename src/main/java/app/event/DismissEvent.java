/*
 * Marker event with no fields; posting an instance is the whole signal.
 */
package app.event;

public final class DismissEvent {
}
