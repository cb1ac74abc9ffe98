/*
 * Options for opening a web page, built in code through two constructors and fluent setters. Both
 * constructors turn showTitle on. fullScreen and useSystemWebView start false until a setter
 * changes them.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;
import com.soldalin.molitt.R;
import com.soldalin.molitt.app.App;

import java.io.Serializable;

public class WebData implements Serializable {

    @SerializedName("url")
    private String url;

    @SerializedName("title")
    private String title;

    @SerializedName("showTitle")
    private boolean showTitle;

    @SerializedName("fullScreen")
    private boolean fullScreen;

    @SerializedName("useSystemWebView")
    private boolean useSystemWebView;

    /**
     * Uses the app name resource as the title, so the App instance must exist.
     */
    public WebData(String url) {
        this(App.getInstance().getString(R.string.app_name), url);
    }

    /**
     * Because there is no no-arg constructor, Gson creates parsed instances without running this
     * code, and their showTitle then comes only from JSON.
     */
    public WebData(String title, String url) {
        this.title = title;
        this.url = url;
        showTitle = true;
    }

    public static WebData newInstance(String url) {
        return new WebData(url);
    }

    public String getUrl() {
        return url;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public boolean isUseSystemWebView() {
        return useSystemWebView;
    }

    /**
     * Each setter returns this, so calls chain, as in
     * newInstance(u).setFullScreen(true).setShowTitle(false).
     */
    public WebData setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public WebData setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public WebData setUseSystemWebView(boolean useSystemWebView) {
        this.useSystemWebView = useSystemWebView;
        return this;
    }
}
