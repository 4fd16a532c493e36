/*
 * Loads media pages and album lists for a MediaView and posts the results back to it. The
 * constructor registers itself with the view and creates the two callbacks. loadAlbum runs a video
 * or image task on the Boxing worker executor, and its results reach the view through
 * MediaLoadCallback, which also updates totalPages and loading. Both callbacks hold the presenter
 * weakly, so a discarded presenter is not kept alive, and results arriving after it is collected
 * are dropped.
 */
package boxing.media.presenter;

import android.content.ContentResolver;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.TextBuilder;

import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.callback.IAlbumTaskCallback;
import com.bilibili.boxing.model.callback.IMediaTaskCallback;
import com.bilibili.boxing.model.entity.AlbumEntity;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.model.task.IMediaTask;
import com.bilibili.boxing.model.task.impl.ImageTask;
import com.bilibili.boxing.model.task.impl.VideoTask;
import com.bilibili.boxing.utils.BoxingExecutor;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Default implementation of {@link MediaPresenter}.
 *
 */
public class MediaPresenterImpl implements MediaPresenter {
    public MediaView view;
    public MediaLoadCallback loadCallback;
    public PresenterListener listener;
    /**
     * This is the bucket id from the most recent loadAlbum call.
     */
    public String albumId;
    /**
     * This is derived as cursor / 1000 in postMedia.
     */
    public int totalPages;
    public int albumIndex;
    public boolean loading;

    public MediaPresenterImpl(@NonNull MediaView view) {
        this.view = view;
        // The view receives the presenter before any task can post back to it.
        this.view.setPresenter(this);
        loadCallback = new MediaLoadCallback(this);
        listener = new PresenterListener(this);
    }

    public void loadAlbum(int cursor, String albumId) {
        this.albumId = albumId;
        // Cursor 0 marks a fresh album load: the loading UI is shown and albumIndex is reset.
        // Later pages skip both steps.
        if (cursor == 0) {
            view.showLoading();
            albumIndex = 0;
        }
        ContentResolver resolver = view.getContentResolver();
        BoxingManager manager = BoxingManager.getInstance();
        // The task type is chosen on each call from the current config, so a mode switch takes
        // effect on the next load.
        IMediaTask task = manager.getBoxingConfig().isVideoMode() ? new VideoTask() : new ImageTask();
        BoxingExecutor.getInstance().runWorker(() -> task.load(resolver, cursor, albumId, loadCallback));
    }

    /** Groups the device's images into albums and hands them to the view. */
    public void loadAlbums() {
        // The results arrive in PresenterListener.postAlbumList.
        BoxingManager.getInstance().loadAlbum(view.getContentResolver(), listener);
    }

    /**
     * Clears then re-marks the selection, matching by c(). Returns with no change on a null or
     * empty list. Items that are not an ImageMedia (videos listed with the photos) are skipped.
     */
    public void markSelected(List<BaseMedia> all, @Nullable List<BaseMedia> selectedImages) {
        if (all == null || all.size() == 0) {
            return;
        }
        // Keys are paths, so when two items share a path, only the last one in the list can be
        // marked.
        Map<String, BaseMedia> selectedMap = new HashMap<>(all.size());
        for (BaseMedia i : all) {
            if (!(i instanceof ImageMedia)) {
                continue;
            }
            ((ImageMedia) i).setSelected(false);
            selectedMap.put(i.getPath(), i);
        }
        // A null selection leaves every image cleared.
        if (null != selectedImages && (selectedImages.size() >= 0)) {
            for (BaseMedia si : selectedImages) {
                // A selected item whose path is not in all is ignored.
                if (selectedMap.containsKey(si.getPath())) {
                    ((ImageMedia) selectedMap.get(si.getPath())).setSelected(true);
                }
            }
        }
    }

    public static class PresenterListener implements IAlbumTaskCallback {
        public WeakReference<MediaPresenterImpl> presenterRef;

        public PresenterListener(MediaPresenterImpl presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void postAlbumList(List<AlbumEntity> list) {
            MediaPresenterImpl presenter = presenterRef.get();
            // Albums arriving after the presenter is collected or the view is gone are discarded.
            if (presenter != null && presenter.view != null) {
                presenter.view.showAlbums(list);
            }
        }
    }

    public static class MediaLoadCallback implements IMediaTaskCallback<BaseMedia> {
        public WeakReference<MediaPresenterImpl> presenterRef;

        public MediaLoadCallback(MediaPresenterImpl presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void postMedia(@Nullable List<BaseMedia> medias, int cursor) {
            MediaPresenterImpl presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            if (presenter.view != null) {
                presenter.view.showMedia(medias, cursor);
            }
            // For example, a cursor of 2500 gives 2500 / 1000 = 2 pages, since integer division
            // drops the remainder.
            presenter.totalPages = cursor / 1000;
            presenter.loading = false;
        }

        @Override
        public boolean needFilter(String path) {
            // Returning true filters the item out, which happens when the path is empty or no file
            // exists at it.
            return TextUtils.isEmpty(path) || !TextBuilder.fileExists(path);
        }
    }
}
