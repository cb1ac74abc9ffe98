/*
 * Hosts a WebView for the page described by a WebData read from the extras. handleIntent must fill
 * webData before the base class calls initStatusBar and initTitleBar, because both read it.
 * createContentView makes the WebView, initViews configures it and initData loads the URL. The
 * chrome client copies each page title into the title bar's center text when that view exists, and
 * back steps through page history before leaving the screen.
 */
package com.soldalin.molitt.ui.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.soldalin.molitt.R;
import com.soldalin.molitt.model.WebData;
import com.soldalin.molitt.ui.base.BaseActivity;
import com.soldalin.molitt.ui.base.StatusBarValue;
import com.soldalin.molitt.ui.titlebar.TitleBarBuilder;
import com.soldalin.molitt.ui.titlebar.TitleBarWebStyle;
import com.soldalin.molitt.util.BundleBuilder;

/**
 * Shows a web page; WebData decides whether the title bar is shown and whether the page runs
 * under the status bar.
 */
public class WebActivity extends BaseActivity {

    /**
     * The key must match the one handleIntent reads; callers pass the result as the start extras.
     */
    public static Bundle build(WebData data) {
        return BundleBuilder.of("webData", data).build();
    }

    private WebData webData;
    private WebView webView;

    @Override
    public void handleIntent(Bundle bundle) {
        webData = (WebData) bundle.getSerializable("webData");
    }

    @Override
    public void initStatusBar(StatusBarValue value) {
        super.initStatusBar(value);
        // Full-screen pages draw under the transparent status bar; other pages start below it.
        value.setLayoutMode(webData.isFullScreen() ? StatusBarValue.LayoutMode.ALLFULLSCREEN : StatusBarValue.LayoutMode.BELOW_STATE_BAR);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        // With showTitle false no style is set, so no title bar is built.
        if (webData.isShowTitle()) {
            builder.setStyle(TitleBarWebStyle.create());
        }
    }

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        webView = new WebView(this);
        return webView;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View root) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The bundled pages are file:///android_asset URLs.
        settings.setAllowFileAccess(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Looked up on each title; the lookup is null when there is no title bar or the
                // style has no center title view, and then the title is dropped.
                TextView titleView = findViewById(R.id.title_center);
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        webView.loadUrl(webData.getUrl());
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first, and closes the screen only from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources before the base class emits its destroy signal and
        // closes the loading dialog.
        webView.destroy();
        super.onDestroy();
    }
}
