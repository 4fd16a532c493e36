// Replacement for the Boxing library's ImageTask (not served): reads one page of the device's
// images (newest first, optionally one album) from MediaStore through the ContentResolver.
package com.bilibili.boxing.model.task.impl;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bilibili.boxing.model.callback.IMediaTaskCallback;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.model.task.IMediaTask;
import com.bilibili.boxing.utils.BoxingExecutor;

import java.util.ArrayList;
import java.util.List;

public class ImageTask implements IMediaTask<ImageMedia> {
    public static final int PAGE_LIMIT = 1000;
    private static final String MIME_SELECTION = "(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
            + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?)";
    private static final String[] MIME_ARGS = {"image/jpeg", "image/png", "image/jpg"};
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DATE_MODIFIED};

    /** The album's (or all) jpeg and png images, newest first. */
    static Cursor query(ContentResolver cr, String id) {
        String selection = MIME_SELECTION;
        String[] args = MIME_ARGS;
        if (!TextUtils.isEmpty(id)) {
            selection = MediaStore.Images.Media.BUCKET_ID + "=? and " + MIME_SELECTION;
            args = new String[]{id, MIME_ARGS[0], MIME_ARGS[1], MIME_ARGS[2]};
        }
        return cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS, selection, args,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
    }

    /** The image of the cursor's current row. */
    static ImageMedia read(Cursor cursor, String path) {
        ImageMedia media = new ImageMedia(
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)), path);
        media.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
        media.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)));
        media.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)));
        media.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)));
        return media;
    }

    @Override
    public void load(ContentResolver cr, int page, String id, IMediaTaskCallback<ImageMedia> callback) {
        final List<ImageMedia> result = new ArrayList<>();
        int count = 0;
        Cursor cursor = query(cr, id);
        if (cursor != null) {
            try {
                count = cursor.getCount();
                if (cursor.moveToPosition(page * PAGE_LIMIT)) {
                    do {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        if (callback.needFilter(path)) {
                            continue;
                        }
                        result.add(read(cursor, path));
                    } while (result.size() < PAGE_LIMIT && cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        final int total = count;
        BoxingExecutor.getInstance().runUI(() -> callback.postMedia(result, total));
    }
}
