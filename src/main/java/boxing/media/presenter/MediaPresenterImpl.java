package boxing.media.presenter;

import android.content.ContentResolver;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.TextBuilder;

import boxing.media.loader.BoxingManager;
import boxing.media.loader.MediaLoadTask;
import boxing.media.loader.callback.LoadCallback;
import boxing.media.loader.callback.LoadListener;
import boxing.media.loader.query.QueryTask;
import boxing.media.loader.query.impl.ImageQueryTask;
import boxing.media.loader.query.impl.VideoQueryTask;
import boxing.task.executor.TaskExecutor;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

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
    public String albumId;
    public int totalPages;
    public int albumIndex;
    public boolean loading;

    /**
     * Registers itself with the view first. The callbacks hold the presenter only weakly, so a
     * pending load does not keep it alive.
     */
    public MediaPresenterImpl(@NonNull MediaView view) {
        this.view = view;
        this.view.setPresenter(this);
        loadCallback = new MediaLoadCallback(this);
        listener = new PresenterListener(this);
    }

    /**
     * A cursor of 0 starts a fresh load: it shows the loading UI and resets albumIndex. Later
     * cursors keep that state. The query kind follows the shared config at each call.
     */
    public void loadAlbum(int cursor, String albumId) {
        this.albumId = albumId;
        if (cursor == 0) {
            view.showLoading();
            albumIndex = 0;
        }
        ContentResolver resolver = view.getContentResolver();
        BoxingManager manager = BoxingManager.instance;
        QueryTask task = manager.config.isVideoMode() ? new VideoQueryTask() : new ImageQueryTask();
        TaskExecutor.instance.runWorker(new MediaLoadTask(manager, task, resolver, cursor, albumId, loadCallback));
    }

    /**
     * Clears then re-marks the selection, matching by c(). Returns with no change on a null or
     * empty list. It stops at the first item that is not an ImageMedia, and items before it stay
     * cleared.
     */
    public void markSelected(List<BaseMedia> all, @Nullable List<BaseMedia> selectedImages) {
        if (all == null || all.size() == 0) {
            return;
        }
        // Keyed by c(). Items with the same key keep only the last one, so only that one can be
        // marked.
        Map<String, BaseMedia> selectedMap = new HashMap<>(all.size());
        for (BaseMedia i : all) {
            if (!(i instanceof ImageMedia)) {
                return;
            }
            ((ImageMedia) i).a(false);
            selectedMap.put(i.c(), i);
        }
        if (null != selectedImages && (selectedImages.size() >= 0)) {
            // Selected entries with no match in all are ignored.
            for (BaseMedia si : selectedImages) {
                if (selectedMap.containsKey(si.c())) {
                    ((ImageMedia) selectedMap.get(si.c())).a(true);
                }
            }
        }
    }

    public static class PresenterListener implements LoadListener {
        public WeakReference<MediaPresenterImpl> presenterRef;

        public PresenterListener(MediaPresenterImpl presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }
    }

    public static class MediaLoadCallback implements LoadCallback<BaseMedia> {
        public WeakReference<MediaPresenterImpl> presenterRef;

        public MediaLoadCallback(MediaPresenterImpl presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onLoadFinished(@Nullable List<BaseMedia> medias, int cursor) {
            // Once the presenter has been collected, the result is dropped.
            MediaPresenterImpl presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            if (presenter.view != null) {
                presenter.view.showMedia(medias, cursor);
            }
            // Integer division, so a cursor of 2500 gives 2 pages. loading is cleared only after
            // the view has received the data.
            presenter.totalPages = cursor / 1000;
            presenter.loading = false;
        }

        @Override
        public boolean isInvalidPath(String path) {
            // A path is invalid when it is empty or no file exists there.
            return TextUtils.isEmpty(path) || !TextBuilder.fileExists(path);
        }
    }
}
