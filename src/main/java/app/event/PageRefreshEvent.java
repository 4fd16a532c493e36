package app.event;

/**
 * Posted on EventBus to ask the home page to refresh; HomeFragment subscribes to it.
 */
public final class PageRefreshEvent {
}
