package modules.core.common.event;

/**
 * Event carrying the unread count the message tab shows.
 */
public final class FileDownloadEvent {
    public final int count;

    public FileDownloadEvent(int count) {
        this.count = count;
    }
}
