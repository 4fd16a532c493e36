// Stand-in for the IM SDK's image body (replaces JMessage's
// cn.jpush.im.android.api.content.ImageContent). No media server stands behind it, so img_link
// (the remote address) stays null and readers use the local path.
package cn.jpush.im.android.api.content;

import java.io.File;

import cn.jpush.im.android.api.enums.ContentType;

public class ImageContent extends MediaContent {
    public ImageContent(File file) {
        super(file);
    }

    public String getImg_link() {
        return null;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }
}
