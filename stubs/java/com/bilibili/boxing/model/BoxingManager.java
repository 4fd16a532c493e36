// Replacement for the Boxing library's BoxingManager (not served): holds the picker's config
// and runs the MediaStore tasks (media pages, albums) on Boxing's worker thread.
package com.bilibili.boxing.model;

import android.content.ContentResolver;

import com.bilibili.boxing.model.callback.IAlbumTaskCallback;
import com.bilibili.boxing.model.callback.IMediaTaskCallback;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.task.IMediaTask;
import com.bilibili.boxing.model.task.impl.AlbumTask;
import com.bilibili.boxing.model.task.impl.ImageTask;
import com.bilibili.boxing.model.task.impl.VideoTask;
import com.bilibili.boxing.utils.BoxingExecutor;

public class BoxingManager {
    private static final BoxingManager INSTANCE = new BoxingManager();

    private BoxingConfig mConfig;

    public static BoxingManager getInstance() {
        return INSTANCE;
    }

    public BoxingConfig getBoxingConfig() {
        return mConfig;
    }

    public void setBoxingConfig(BoxingConfig config) {
        mConfig = config;
    }

    /** Loads one page of images (photos and videos together in video mode) of an album; a null id means all. */
    public void loadMedia(final ContentResolver cr, final int page, final String id,
                          final IMediaTaskCallback<BaseMedia> callback) {
        final IMediaTask<? extends BaseMedia> task =
                mConfig != null && mConfig.isVideoMode() ? new VideoTask() : new ImageTask();
        BoxingExecutor.getInstance().runWorker(() -> ((IMediaTask) task).load(cr, page, id, callback));
    }

    /** Groups the device's images into albums. */
    public void loadAlbum(final ContentResolver cr, final IAlbumTaskCallback callback) {
        BoxingExecutor.getInstance().runWorker(() -> new AlbumTask().start(cr, callback));
    }
}
