/*
 * Routes activity results from the media picker and the photo editor into the post composer. After
 * a pick, the handler either shows a prompt when nothing was chosen, starts PostContentActivity
 * directly for videos, or forwards the result intent to the photo editor. The editor's result then
 * starts PostContentActivity with the edited wraps. Results with other request codes, or with a
 * result code other than RESULT_OK, are ignored. The single shared instance keeps no state.
 */
package app.post.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.ui.base.BaseFragment;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.data.BaseMediaWrap;
import com.bilibili.boxing_impl.ui.BoxingPhotoEditActivity;
import com.zenmelin.mf.ui.post.PostContentActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MediaPickResultHandler {

    public static final MediaPickResultHandler instance = new MediaPickResultHandler();

    // 10001: result of the media picker, 10003: result of the photo editor
    public final void handleResult(@NotNull BaseFragment fragment, int requestCode, int resultCode, @Nullable Intent data) {
        if(fragment == null) {
            Intrinsics.throwNpe("fragment");
            throw null;
        }
        if(requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            ArrayList<BaseMedia> medias = com.bilibili.boxing.Boxing.getResult(data);
            // An empty or missing pick shows a prompt and stops here.
            if(medias == null || medias.size() == 0) {
                Toast.makeText(fragment.getContext(), "请选择相片", Toast.LENGTH_SHORT).show();
            } else {
                BaseMedia first = medias.get(0);
                Intrinsics.checkNotNullExpressionValue(first, "medias!![0]");
                // Only the first item's type is checked; when it is a video, every picked item is
                // wrapped, whatever its own type.
                if (first.getType() == BaseMedia.TYPE.VIDEO) {
                    ArrayList<BaseMediaWrap> wraps = new ArrayList<>(medias.size());
                    for (BaseMedia media : medias) {
                        Intrinsics.checkNotNullExpressionValue(media, "it");
                        // Each media is wrapped with 0, 0 and true, and updateTypeAndScale is
                        // applied before the wrap joins the list.
                        wraps.add(new BaseMediaWrap(media, 0, 0, true).updateTypeAndScale());
                    }

                    PostContentActivity.Launcher launcher = PostContentActivity.Launcher;
                    Context context = fragment.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkNotNullExpressionValue(context, "fragment.context!!");
                    // The third argument is 1 here and 0 for the edited photos in the editor
                    // branch.
                    launcher.start(context, wraps, 1);
                } else {
                    BoxingPhotoEditActivity.Companion editLauncher = BoxingPhotoEditActivity.Companion;
                    // The editor needs the picker's own result intent, so a null intent throws
                    // NullPointerException here.
                    if (data == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // The editor's result comes back through request code 10003 into the second
                    // branch of this method.
                    editLauncher.launch(fragment, data, 10003);
                }
            }
        } else if(requestCode == 10003 && resultCode == Activity.RESULT_OK) {
            ArrayList wraps;
            if (data != null) {
                wraps = data.getParcelableArrayListExtra("com.bilibili.boxing.Boxing.result.wrap");
            } else {
                wraps = null;
            }

            // An empty list shows the same prompt, while a null list (no intent or no such extra)
            // ends the method silently.
            if(wraps != null && wraps.size() == 0) {
                Toast.makeText(fragment.getContext(), "请选择相片", Toast.LENGTH_SHORT).show();
            } else if(wraps != null) {
                PostContentActivity.Launcher launcher = PostContentActivity.Launcher;
                Context context = fragment.getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(context, "fragment.context!!");
                launcher.start(context, wraps, 0);
            }
        }

    }
}
