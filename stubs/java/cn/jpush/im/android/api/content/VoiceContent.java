// Stand-in for the IM SDK's voice body (replaces JMessage's
// cn.jpush.im.android.api.content.VoiceContent); duration in seconds, read as a long by its caller.
package cn.jpush.im.android.api.content;

import java.io.File;

import cn.jpush.im.android.api.enums.ContentType;

public class VoiceContent extends MediaContent {
    private final long duration;

    public VoiceContent(File file, int duration) {
        super(file);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.voice;
    }
}
