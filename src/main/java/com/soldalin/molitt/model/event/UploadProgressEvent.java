/*
 * Upload progress event for a batch of images, tagged by extraData so that receivers can pick out
 * their own uploads.
 */
package com.soldalin.molitt.model.event;

public class UploadProgressEvent {
    /**
     * 所有图片总大小
     */
    public int totalSize;

    /**
     * 当前上传过的图片总大小
     */
    public int currentSize;

    /**
     * 进度
     */
    public double percent;

    /**
     * 是否需要显示进度
     */
    public boolean needShowProgress;

    /**
     * 是否全部上传完毕
     */
    public boolean isAllUpload;

    public String extraData;

    //上传后的地址
    public String uploadUrl;

    //目标宽
    public int width;

    //目标高
    public int height;

    /**
     * Only totalSize and extraData are set here; the other fields stay 0, 0.0, false or null until
     * they are assigned.
     */
    public UploadProgressEvent(int totalSize, String extraData) {
        this.totalSize = totalSize;
        this.extraData = extraData;
    }

    public boolean isExtraData(String type) {
        return extraData == type || type != null && extraData != null && type.equals(extraData);
    }
}
