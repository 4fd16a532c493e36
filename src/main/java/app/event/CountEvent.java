/*
 * Event that carries a single integer count, fixed when it is constructed.
 */
package app.event;

public final class CountEvent {
    public final int count;

    public CountEvent(int count) {
        this.count = count;
    }
}
