/*
 * Fixed menu definitions for the content dialogs. Each Triple holds an action key, a label and a
 * drawable resource id. Share entries are keyed by a SHARE_MEDIA target, while operate and delete
 * entries are keyed by the integer codes 5 to 8.
 */
package app.dynamic.remote;

import com.zenmelin.mf.android.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ContentMenuData {
    /**
     * Singleton handle: the getters return the same static lists, so every caller shares one
     * instance of each list.
     */
    public static final ContentMenuData INSTANCE = new ContentMenuData();
    @NotNull
    public static final List<Triple<SHARE_MEDIA, String, Integer>> shareItems = CollectionsKt.listOf(new Triple(SHARE_MEDIA.WEIXIN, "微信", Integer.valueOf(R.drawable.btn_weichat_n)), new Triple(SHARE_MEDIA.WEIXIN_CIRCLE, "朋友圈", Integer.valueOf(R.drawable.btn_pengyou_n)), new Triple(SHARE_MEDIA.QZONE, "QQ空间", Integer.valueOf(R.drawable.btn_kongjian_n)), new Triple(SHARE_MEDIA.QQ, "QQ好友", Integer.valueOf(R.drawable.btn_qq_n)));
    @NotNull
    public static final List<Triple<Integer, String, Integer>> operateItems = CollectionsKt.listOf(new Triple(Integer.valueOf(5), "拉黑", Integer.valueOf(R.drawable.btn_lahei_n)), new Triple(Integer.valueOf(6), "举报", Integer.valueOf(R.drawable.btn_jubao_n)), new Triple(Integer.valueOf(7), "不感兴趣", Integer.valueOf(R.drawable.btn_buganxngqu_n)));
    /**
     * Holds only one entry, code 8, so ContentMoreDialog.bind gives an owner a single action.
     */
    @NotNull
    public static final List<Triple<Integer, String, Integer>> deleteItems = CollectionsKt.listOf(new Triple(Integer.valueOf(8), "删除", Integer.valueOf(R.drawable.btn_shanchu_n)));

    @NotNull
    public final List<Triple<Integer, String, Integer>> getOperateItems() {
        return operateItems;
    }

    @NotNull
    public final List<Triple<Integer, String, Integer>> getDeleteItems() {
        return deleteItems;
    }

    @NotNull
    public final List<Triple<SHARE_MEDIA, String, Integer>> getShareItems() {
        return shareItems;
    }
}
