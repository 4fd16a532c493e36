// Replacement for the Boxing library's VideoTask (not served): reads one page of the device's
// videos (newest first, optionally one album) from MediaStore through the ContentResolver.
package com.bilibili.boxing.model.task.impl;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bilibili.boxing.model.callback.IMediaTaskCallback;
import com.bilibili.boxing.model.entity.impl.VideoMedia;
import com.bilibili.boxing.model.task.IMediaTask;
import com.bilibili.boxing.utils.BoxingExecutor;

import java.util.ArrayList;
import java.util.List;

public class VideoTask implements IMediaTask<VideoMedia> {
    private static final String[] COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};

    @Override
    public void load(ContentResolver cr, int page, String id, IMediaTaskCallback<VideoMedia> callback) {
        final List<VideoMedia> result = new ArrayList<>();
        int count = 0;
        String selection = null;
        String[] args = null;
        if (!TextUtils.isEmpty(id)) {
            selection = MediaStore.Video.Media.BUCKET_ID + "=?";
            args = new String[]{id};
        }
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS, selection, args,
                MediaStore.Video.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            try {
                count = cursor.getCount();
                if (cursor.moveToPosition(page * ImageTask.PAGE_LIMIT)) {
                    do {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        if (callback.needFilter(path)) {
                            continue;
                        }
                        VideoMedia media = new VideoMedia(
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)), path);
                        media.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                        media.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                        media.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
                        media.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
                        result.add(media);
                    } while (result.size() < ImageTask.PAGE_LIMIT && cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        final int total = count;
        BoxingExecutor.getInstance().runUI(() -> callback.postMedia(result, total));
    }
}
