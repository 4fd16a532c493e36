package boxing.media.presenter;

import android.content.ContentResolver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bilibili.boxing.model.entity.AlbumEntity;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.List;

/**
 * A view is used to show media, should be implemented by UI.
 *
 */
public interface MediaView {

    /**
     * {@link MediaPresenter} will call this in the implementation to inject.
     *
     * @param presenter {@link MediaPresenter} used to request media
     */
    void setPresenter(@NonNull MediaPresenter presenter);

    /**
     * show medias when the query finished.
     *
     * @param medias the list of medias
     * @param cursor the page of data
     */
    void showMedia(@Nullable List<BaseMedia> medias, int cursor);

    /**
     * show albums when the query finished.
     *
     * @param albums the list of albums
     */
    void showAlbums(@Nullable List<AlbumEntity> albums);

    /**
     * show loading ui(be called before loading media).
     */
    void showLoading();

    /**
     * @return the {@link ContentResolver}
     */
    @NonNull
    ContentResolver getContentResolver();

}
