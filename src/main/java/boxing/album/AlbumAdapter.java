/*
 * Shows albums as RecyclerView rows, each with a thumbnail, a name, an image count and a check
 * mark. A row click switches the selected album, asks the fragment's presenter for that album's
 * first page, updates the title bar and refreshes the fragment. The list starts with one default
 * album, so there is always a row before albums load. onClick casts the listener, so it must be an
 * AlbumFragment.AlbumItemClickHandler.
 */
package boxing.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import boxing.media.presenter.MediaPresenterImpl;
import boxing.ui.AlbumFragment;

import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.entity.AlbumEntity;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.R;
import com.zenmelin.base.widget.UISimpleTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A album adapter.
 *
 */
public class AlbumAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public List<AlbumEntity> albums = new ArrayList<>();
    /**
     * This comes from the global Boxing config and is shown on every row until its thumbnail
     * loads.
     */
    public int placeholderResId;
    public OnAlbumClickListener listener;
    public LayoutInflater inflater;
    /**
     * This is the index of the last album switched to. It starts at 0, the default album, so
     * clicking that row first does not reload.
     */
    public int selectedPosition;

    /**
     * This declares no methods and serves only as the type of the listener field.
     */
    public interface OnAlbumClickListener {
    }

    public AlbumAdapter(@NonNull Context context) {
        // Starts with one entry from AlbumEntity.createDefaultAlbum(), so the count is at least 1 before any album
        // query returns.
        albums.add(AlbumEntity.createDefaultAlbum());
        inflater = LayoutInflater.from(context);
        placeholderResId = BoxingManager.getInstance().getBoxingConfig().getAlbumPlaceHolderRes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(inflater.inflate(R.layout.layout_boxing_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder vh = (AlbumViewHolder) holder;

        // Resetting to the placeholder first stops a recycled row from briefly showing another
        // album's thumbnail.
        vh.thumbnail.setImageResource(placeholderResId);
        int index = holder.getAdapterPosition();
        AlbumEntity album = albums.get(index);
        // Entries that are null or fail hasImages() show "?" with no size. No tag or click listener is set
        // for them here.
        if (album == null || !album.hasImages()) {
            vh.nameView.setText("?");
            vh.sizeView.setVisibility(View.GONE);
        } else {
            // A bucket with an empty name falls back to the default album name string, matching
            // the title bar in onClick.
            String albumName = TextUtils.isEmpty(album.mBucketName)
                    ? vh.nameView.getContext().getString(R.string.boxing_default_album_name) : album.mBucketName;
            vh.nameView.setText(albumName);

            // Requires album.mImageList to be non-empty, because get(0) throws on an empty list.
            BaseMedia first = (ImageMedia) album.mImageList.get(0);
            if (first != null) {
                BoxingMediaLoader.getInstance().displayThumbnail(vh.thumbnail, first.getPath(), 50, 50);
                // The path is stored under the boxing_app_name key alongside the thumbnail
                // request.
                vh.thumbnail.setTag(R.string.boxing_app_name, first.getPath());
            }

            // The row index is kept in the tag so onClick can recover which album was tapped.
            vh.itemLayout.setTag(index);
            vh.itemLayout.setOnClickListener(this);
            // mIsSelected drives the check mark. onClick keeps it true on exactly one album.
            vh.checkedView.setVisibility((album.mIsSelected ? View.VISIBLE : View.GONE));
            vh.sizeView.setText(vh.sizeView.getResources().getString(R.string.boxing_album_images_fmt, album.mCount));
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return albums != null ? albums.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_layout && listener != null) {
            // Only rows bound with images carry this Integer tag and listener.
            final int index = (int) v.getTag();
            // Any other listener type throws ClassCastException here.
            AlbumFragment.AlbumItemClickHandler albumListener = (AlbumFragment.AlbumItemClickHandler) listener;
            AlbumAdapter albumAdapter = albumListener.fragment.albumAdapter;
            // Tapping the album already selected skips the reload but still reaches refresh below.
            if (albumAdapter != null && albumAdapter.selectedPosition != index) {
                List<AlbumEntity> albumEntities = albumAdapter.albums;
                albumAdapter.selectedPosition = index;
                AlbumEntity current = albumEntities.get(index);
                ((MediaPresenterImpl) albumListener.fragment.presenter).loadAlbum(0, current.mBucketId);

                UISimpleTitleBar titleBar = AlbumFragment.getTitleBar(albumListener.fragment);
                if (titleBar != null) {
                    boolean isEmpty = current.mBucketName == null || current.mBucketName.length() == 0;
                    titleBar.setTitle(isEmpty ? albumListener.fragment.getString(R.string.boxing_default_album_name) : current.mBucketName);
                }
                // Clearing every flag before setting the tapped one keeps exactly one album
                // checked.
                for (AlbumEntity album : albumEntities) {
                    album.mIsSelected = false;
                }
                current.mIsSelected = true;
                albumAdapter.notifyDataSetChanged();
            }

            // This runs on every row click, whether or not the album changed.
            AlbumFragment.refresh(albumListener.fragment);
        }
    }

    /**
     * Holds the row's views, found once at creation, so binding does no lookups.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameView;
        public TextView sizeView;
        public ImageView checkedView;
        public View itemLayout;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.album_thumbnail);
            nameView = (TextView) itemView.findViewById(R.id.album_name);
            sizeView = (TextView) itemView.findViewById(R.id.album_size);
            itemLayout = itemView.findViewById(R.id.album_layout);
            checkedView = (ImageView) itemView.findViewById(R.id.album_checked);
        }
    }
}
