// Replacement for the Boxing library's ImageMedia (not served): a picked image with its size
// in pixels, mime type and selection state.
package com.bilibili.boxing.model.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.bilibili.boxing.model.entity.BaseMedia;

/**
 * This stub keeps Object's identity equals, unlike the library's ImageMedia, which compares by
 * path, so two objects for one file differ in contains or indexOf.
 */
public class ImageMedia extends BaseMedia {
    private boolean mIsSelected;
    private int mWidth;
    private int mHeight;
    private String mMimeType;

    public ImageMedia(String id, String path) {
        super(id, path);
    }

    protected ImageMedia(Parcel in) {
        super(in);
        mIsSelected = in.readByte() != 0;
        mWidth = in.readInt();
        mHeight = in.readInt();
        mMimeType = in.readString();
    }

    @Override
    public TYPE getType() {
        return TYPE.IMAGE;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(mIsSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeString(mMimeType);
    }

    public static final Parcelable.Creator<ImageMedia> CREATOR = new Parcelable.Creator<ImageMedia>() {
        @Override
        public ImageMedia createFromParcel(Parcel source) {
            return new ImageMedia(source);
        }

        @Override
        public ImageMedia[] newArray(int size) {
            return new ImageMedia[size];
        }
    };
}
