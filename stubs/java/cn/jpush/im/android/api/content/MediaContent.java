// Stand-in for the IM SDK's media body base (replaces JMessage's
// cn.jpush.im.android.api.content.MediaContent): a body backed by a local file. Sender and
// receiver share the process here, so the receiver's copy points at the same file.
package cn.jpush.im.android.api.content;

import java.io.File;

public abstract class MediaContent extends MessageContent {
    private final String localPath;

    protected MediaContent(File file) {
        this.localPath = file.getAbsolutePath();
    }

    public String getLocalPath() {
        return localPath;
    }
}
