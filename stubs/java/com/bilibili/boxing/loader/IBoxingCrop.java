// Replacement for the Boxing library's IBoxingCrop (not served): the cropper the app installs
// into Boxing.
package com.bilibili.boxing.loader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.bilibili.boxing.model.config.BoxingCropOption;

public interface IBoxingCrop {
    void onStartCrop(Context context, Fragment fragment, BoxingCropOption cropConfig, String path, int requestCode);

    /** The cropped file's Uri read from the crop screen's result, or null. */
    Uri onCropFinish(int resultCode, Intent data);
}
