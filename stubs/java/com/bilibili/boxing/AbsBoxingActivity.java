// Replacement for the Boxing library's AbsBoxingActivity (not served): hosts a picker page
// built by the subclass and returns its pick as the activity result.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBoxingActivity extends AppCompatActivity implements AbsBoxingViewFragment.OnFinishListener {

    /** Builds the picker page, given the media selected when the picker opened. */
    public abstract AbsBoxingViewFragment onCreateBoxingView(ArrayList<BaseMedia> medias);

    /** The view that holds the picker page. */
    public int getContainerId() {
        return android.R.id.content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ArrayList<BaseMedia> selected = getIntent().getParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA);
            AbsBoxingViewFragment view = onCreateBoxingView(selected == null ? new ArrayList<>() : selected);
            view.setSelectedMedias(selected == null ? new ArrayList<>() : selected);
            getSupportFragmentManager().beginTransaction().replace(getContainerId(), view).commit();
        }
    }

    @Override
    public void onBoxingFinish(Intent intent, List<BaseMedia> medias) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
