/*
 * Adapts a picked media wrap into a UrlItem and keeps the wrap itself in mediaWrap. The parent
 * receives 0, the path of wrap.createPostUri() and null.
 */
package app.post.request;

import app.click.item.UrlItem;

import com.bilibili.boxing_impl.data.BaseMediaWrap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PostMediaItem extends UrlItem {

    @NotNull
    public final BaseMediaWrap mediaWrap;

    public PostMediaItem(@NotNull BaseMediaWrap wrap) {
        super(0, wrap.createPostUri().getPath(), null);
        if(wrap == null) {
            Intrinsics.throwNpe("wrap");
            throw null;
        } else {
            this.mediaWrap = wrap;
        }
    }
}
