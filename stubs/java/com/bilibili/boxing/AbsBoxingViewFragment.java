// Replacement for the Boxing library's AbsBoxingViewFragment (not served): the base of a
// picker page. It reads the already selected media, hands a finished pick to its activity and
// runs the crop of a single image through the installed cropper.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbsBoxingViewFragment extends Fragment {
    public static final int IMAGE_CROP_REQUEST_CODE = 9087;

    /** What the activity does with a finished pick. */
    public interface OnFinishListener {
        void onBoxingFinish(Intent intent, List<BaseMedia> medias);
    }

    /** The media that were selected when the picker opened. */
    public ArrayList<BaseMedia> getSelectedMedias() {
        Bundle args = getArguments();
        ArrayList<BaseMedia> result = args == null ? null : args.getParcelableArrayList(Boxing.EXTRA_SELECTED_MEDIA);
        return result == null ? new ArrayList<>() : result;
    }

    public void setSelectedMedias(ArrayList<BaseMedia> medias) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        args.putParcelableArrayList(Boxing.EXTRA_SELECTED_MEDIA, medias);
        setArguments(args);
    }

    /** Ends the pick: the activity returns the media under Boxing.EXTRA_RESULT. */
    public void onFinish(List<BaseMedia> medias) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(Boxing.EXTRA_RESULT, new ArrayList<>(medias));
        Activity activity = getActivity();
        if (activity instanceof OnFinishListener) {
            ((OnFinishListener) activity).onBoxingFinish(intent, medias);
        }
    }

    /** Opens the installed cropper on the media's file. */
    public void startCrop(BaseMedia media, int requestCode) {
        BoxingCrop.getInstance().onStartCrop(getActivity(), this,
                BoxingManager.getInstance().getBoxingConfig().getCropOption(), media.getPath(), requestCode);
    }

    /** Called when the cropper gave no image back. */
    public void onCropError() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != IMAGE_CROP_REQUEST_CODE) {
            return;
        }
        Uri output = resultCode == Activity.RESULT_OK ? BoxingCrop.getInstance().onCropFinish(resultCode, data) : null;
        if (output != null) {
            onFinish(Collections.singletonList(
                    new ImageMedia(String.valueOf(System.currentTimeMillis()), output.getPath())));
        } else {
            onCropError();
        }
    }
}
