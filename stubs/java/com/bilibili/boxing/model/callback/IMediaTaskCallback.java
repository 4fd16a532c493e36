// Replacement for the Boxing library's IMediaTaskCallback (not served): receives a page of media.
package com.bilibili.boxing.model.callback;

import java.util.List;

public interface IMediaTaskCallback<T> {
    /** Called on the main thread with one page and the total count of the query. */
    void postMedia(List<T> medias, int count);

    /** True when the file at path should be left out. */
    boolean needFilter(String path);
}
