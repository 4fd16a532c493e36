// Stand-in for the IM SDK's result callback (replaces cn.jpush.im.api.BasicCallback of the
// JMessage Android SDK, which no registry serves). Called on the main thread with 0 on success.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int code, String message);
}
