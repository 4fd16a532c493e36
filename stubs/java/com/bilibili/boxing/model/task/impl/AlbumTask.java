// Replacement for the Boxing library's AlbumTask (not served): groups the device's images by
// MediaStore bucket into albums, after an "all images" album, each with its count and cover.
package com.bilibili.boxing.model.task.impl;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.bilibili.boxing.model.callback.IAlbumTaskCallback;
import com.bilibili.boxing.model.entity.AlbumEntity;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.BoxingExecutor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumTask {
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    public void start(ContentResolver cr, IAlbumTaskCallback callback) {
        AlbumEntity all = AlbumEntity.createDefaultAlbum();
        Map<String, AlbumEntity> buckets = new LinkedHashMap<>();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    AlbumEntity album = buckets.get(bucketId);
                    if (album == null) {
                        album = new AlbumEntity();
                        album.mBucketId = bucketId;
                        album.mBucketName = cursor.getString(
                                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        // The newest image of the album is its cover.
                        album.mImageList.add(new ImageMedia(
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)),
                                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))));
                        buckets.put(bucketId, album);
                    }
                    album.mCount++;
                    all.mCount++;
                    if (all.mImageList.isEmpty()) {
                        all.mImageList.add(album.mImageList.get(0));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        final List<AlbumEntity> result = new ArrayList<>();
        result.add(all);
        result.addAll(buckets.values());
        BoxingExecutor.getInstance().runUI(() -> callback.postAlbumList(result));
    }
}
