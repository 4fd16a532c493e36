// Replacement for the Boxing library's VideoTask (not served), as this app's picker uses it:
// in video mode the picker lists the device's photos and videos together (the publish button
// opens it so), so this reads one page of both from MediaStore through the ContentResolver,
// newest first, optionally of one album.
package com.bilibili.boxing.model.task.impl;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bilibili.boxing.model.callback.IMediaTaskCallback;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.VideoMedia;
import com.bilibili.boxing.model.task.IMediaTask;
import com.bilibili.boxing.utils.BoxingExecutor;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoTask implements IMediaTask<BaseMedia> {
    private static final String[] COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DATE_MODIFIED};

    @Override
    public void load(ContentResolver cr, int page, String id, IMediaTaskCallback<BaseMedia> callback) {
        // every row of both kinds with its modification time, then one page of them, newest first
        List<Map.Entry<Long, BaseMedia>> rows = new ArrayList<>();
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
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    VideoMedia media = new VideoMedia(
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)), path);
                    media.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                    media.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                    media.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
                    media.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
                    rows.add(new AbstractMap.SimpleEntry<>(modified(cursor), media));
                }
            } finally {
                cursor.close();
            }
        }
        // Unlike the Boxing library's VideoTask, which reads only MediaStore videos, this stub
        // also adds the jpeg and png images that ImageTask.query returns for the same album, or
        // for all albums when the id is empty.
        cursor = ImageTask.query(cr, id);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    rows.add(new AbstractMap.SimpleEntry<>(modified(cursor), ImageTask.read(cursor, path)));
                }
            } finally {
                cursor.close();
            }
        }
        rows.sort((a, b) -> Long.compare(b.getKey(), a.getKey()));
        final List<BaseMedia> result = new ArrayList<>();
        for (int i = page * ImageTask.PAGE_LIMIT; i < rows.size() && result.size() < ImageTask.PAGE_LIMIT; i++) {
            BaseMedia media = rows.get(i).getValue();
            if (!callback.needFilter(media.getPath())) {
                result.add(media);
            }
        }
        final int total = rows.size();
        BoxingExecutor.getInstance().runUI(() -> callback.postMedia(result, total));
    }

    private static long modified(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED));
    }
}
