package app.event;

/**
 * A new chat message or notification arrived; the type itself is the whole signal.
 */
public final class NewMessageEvent {
}
