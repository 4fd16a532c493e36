// Replacement for the Boxing library's BoxingConfig (not served): what the picker shows and
// allows (mode, camera tile, paging, max count, crop, viewer).
package com.bilibili.boxing.model.config;

/**
 * Unlike the library's BoxingConfig, which implements Parcelable, this stub cannot be put into an
 * Intent or Bundle.
 */
public class BoxingConfig {
    public static final int DEFAULT_SELECTED_COUNT = 9;

    public enum Mode {
        SINGLE_IMG, MULTI_IMG, VIDEO
    }

    public enum ViewMode {
        PREVIEW, EDIT, PRE_EDIT
    }

    private Mode mMode;
    private ViewMode mViewMode = ViewMode.PREVIEW;
    private BoxingCropOption mCropOption;
    private int mCameraRes;
    private int mAlbumPlaceHolderRes;
    private boolean mNeedPaging = true;
    private int mMaxCount = DEFAULT_SELECTED_COUNT;

    public BoxingConfig(Mode mode) {
        mMode = mode;
    }

    public BoxingConfig needCamera(int cameraRes) {
        mCameraRes = cameraRes;
        return this;
    }

    public BoxingConfig needPaging(boolean needPaging) {
        mNeedPaging = needPaging;
        return this;
    }

    public BoxingConfig withMaxCount(int count) {
        if (count >= 1) {
            mMaxCount = count;
        }
        return this;
    }

    public BoxingConfig withCropOption(BoxingCropOption cropOption) {
        mCropOption = cropOption;
        return this;
    }

    public BoxingConfig withViewer(ViewMode viewMode) {
        mViewMode = viewMode;
        return this;
    }

    public Mode getMode() {
        return mMode;
    }

    public ViewMode getViewMode() {
        return mViewMode;
    }

    public boolean isVideoMode() {
        return mMode == Mode.VIDEO;
    }

    public boolean isMultiImageMode() {
        return mMode == Mode.MULTI_IMG;
    }

    public boolean isNeedCamera() {
        return mCameraRes > 0;
    }

    public int getCameraRes() {
        return mCameraRes;
    }

    public boolean isNeedPaging() {
        return mNeedPaging;
    }

    public boolean isNeedCrop() {
        return mCropOption != null;
    }

    public BoxingCropOption getCropOption() {
        return mCropOption;
    }

    public boolean isNeedEdit() {
        return mViewMode != ViewMode.PREVIEW;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    /**
     * No method of this stub sets this field, so it stays 0, while the library's config has a
     * builder call for it.
     */
    public int getAlbumPlaceHolderRes() {
        return mAlbumPlaceHolderRes;
    }
}
