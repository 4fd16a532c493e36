// Stand-in for the IM SDK's message content kinds (replaces JMessage's
// cn.jpush.im.android.api.enums.ContentType).
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice, location, video, custom, unknown, file, prompt
}
