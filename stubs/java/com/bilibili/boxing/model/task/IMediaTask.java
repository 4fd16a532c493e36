// Replacement for the Boxing library's IMediaTask (not served): one MediaStore query kind.
package com.bilibili.boxing.model.task;

import android.content.ContentResolver;

import com.bilibili.boxing.model.callback.IMediaTaskCallback;
import com.bilibili.boxing.model.entity.BaseMedia;

public interface IMediaTask<T extends BaseMedia> {
    void load(ContentResolver cr, int page, String id, IMediaTaskCallback<T> callback);
}
