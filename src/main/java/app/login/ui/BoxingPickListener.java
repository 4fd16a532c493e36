/*
 * Opens the image picker in single-image mode with cropping when position 0 or 1 is chosen, and
 * ignores any other position. The intent carries no extras, so the picker is configured only
 * through the shared manager, which must be set before the activity starts. Position 0 adds a
 * camera entry and position 1 uses the edit viewer mode. Results come back to the form's activity
 * under request code 1001.
 */
package app.login.ui;

import android.content.Intent;
import android.net.Uri;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing_impl.ui.BoxingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class BoxingPickListener extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final ProfileForm activity;

    public BoxingPickListener(ProfileForm activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object view, Object position) {
        // The position arrives as a plain Object and must be a Number, or the cast throws.
        int i = ((Number) position).intValue();
        if (i == 0) {
            BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
            config.needCamera(com.zenmelin.mf.android.R.drawable.ic_boxing_camera);
            config.withCropOption(new BoxingCropOption(Uri.EMPTY));
            com.bilibili.boxing.model.BoxingManager.getInstance().setBoxingConfig(config);
            Intent intent = new Intent();
            intent.setClass(this.activity.activity, BoxingActivity.class);
            this.activity.activity.startActivityForResult(intent, 1001);
        } else if (i == 1) {
            BoxingConfig config2 = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
            config2.withViewer(BoxingConfig.ViewMode.EDIT);
            config2.withCropOption(new BoxingCropOption(Uri.EMPTY));
            com.bilibili.boxing.model.BoxingManager.getInstance().setBoxingConfig(config2);
            Intent intent2 = new Intent();
            intent2.setClass(this.activity.activity, BoxingActivity.class);
            this.activity.activity.startActivityForResult(intent2, 1001);
        }
        return Unit.INSTANCE;
    }
}
