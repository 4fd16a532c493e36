// Replacement for the Boxing library's IAlbumTaskCallback (not served): receives the albums.
package com.bilibili.boxing.model.callback;

import com.bilibili.boxing.model.entity.AlbumEntity;

import java.util.List;

public interface IAlbumTaskCallback {
    /** Called on the main thread with the albums, the "all" album first. */
    void postAlbumList(List<AlbumEntity> list);
}
