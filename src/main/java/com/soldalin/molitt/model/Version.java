/*
 * Holds update details parsed from JSON together with client-side download progress. percent and
 * status have no SerializedName, so Gson maps them by their field names. isForce() needs exactly
 * 1, while needWifi() accepts any nonzero value, so a value of 2 in both fields means not forced
 * but Wi-Fi only.
 */
package com.soldalin.molitt.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.soldalin.molitt.R;
import com.soldalin.molitt.app.App;

public class Version {

    @SerializedName("title")
    public String title;//版本号

    @SerializedName("url")
    public String downUrl;//下载链接

    @SerializedName("md5")
    public String md5;//md5

    @SerializedName("forceUpdate")
    public int forceUpdate;//是否强制

    @SerializedName("needWifi")
    public int needWifi;//是否wifi下载

    @SerializedName("infoCode")
    public String infoCode;

    @SerializedName("confirmText")
    public String confirmText;

    @SerializedName("cancelText")
    public String cancelText;

    @SerializedName("completeText")
    public String completeText;

    /*------------------展示用--------------------*/

    public long percent;//进度

    /**
     * Starts at INIT and moves only through setStatus.
     */
    public DownloadStatus status = DownloadStatus.INIT;//下载状态

    /**
     * Returns the server text when it is non-empty, otherwise the built-in download success
     * string.
     */
    public String getCompleteText(){
        if (!TextUtils.isEmpty(completeText)){
            return completeText;
        }
        return App.getInstance().getString(R.string.dialog_download_version_success);
    }

    public enum DownloadStatus {
        INIT,//初始化状态
        DOING,//下载中
        DONE,//下载成功
    }

    public void setPercent(long percent) {
        this.percent = percent;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    /**
     * Compares by identity, which is exact for enum constants.
     */
    public boolean isStatus(DownloadStatus status) {
        return this.status == status;
    }

    public boolean isForce() {
        return forceUpdate == 1;
    }

    public boolean needWifi() {
        return needWifi != 0;
    }
}
