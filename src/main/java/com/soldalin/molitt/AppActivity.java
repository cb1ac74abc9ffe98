/*
 * Runs the game's main screen on top of the ad activity. onCreate publishes the static instance,
 * lays the game layout and launch image over the existing content and starts the splash ad. Resume
 * and pause drive play-time tracking, and resume also delivers pending web and mini-program
 * callbacks. handleVersion runs the update dialog from download through install.
 */
package com.soldalin.molitt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.soldalin.molitt.model.Version;
import com.soldalin.molitt.ui.ADActivity;

import java.io.File;

/**
 * The launcher: the game view with the ad overlay and the launch image on top.
 */
public class AppActivity extends ADActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null before the first create and after
     * destroy.
     */
    @SuppressLint("StaticFieldLeak")
    public static AppActivity instance;

    /**
     * When true, the next onResume clears the flag and calls AppNative.launchWebCallback once;
     * launchWxMiniFlag works the same way with launchWxMiniCallback.
     */
    public boolean launchWebFlag;
    public boolean launchWxMiniFlag;

    private View launchImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_app, null);
        // addContentView adds the layout beside the content ADActivity already set, instead of
        // replacing it.
        addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        launchImage = rootView.findViewById(R.id.ivLaunch);
        bindViews(rootView);
        showSplashAD();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayTimeTracker.getInstance().resumeTracking(this);
        // The flag is cleared before the callback, so each time it is set it fires at most one
        // callback.
        if (launchWebFlag) {
            launchWebFlag = false;
            AppNative.launchWebCallback();
        }
        if (launchWxMiniFlag) {
            launchWxMiniFlag = false;
            AppNative.launchWxMiniCallback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayTimeTracker.getInstance().pauseTracking(this);
    }

    @Override
    protected void onDestroy() {
        // The timer stops while instance still points here, before the base class tears down.
        PlayTimeTracker.getInstance().stopTimer(this);
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // AppNative.onBackPress returning true means back was handled; only false lets the default
        // back handling run.
        if (!AppNative.onBackPress()) {
            super.onBackPressed();
        }
    }

    public void setLaunchImgGone() {
        launchImage.setVisibility(View.GONE);
    }

    public void systemNotify() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
                .putExtra("app_package", getPackageName())
                .putExtra("app_uid", getApplicationInfo().uid);
        startActivity(intent);
    }

    /**
     * Update dialog: confirm downloads the package, then offers it to the installer. A forced
     * update has no cancel and stays open.
     */
    public void handleVersion(Version version) {
        // The positive button gets a null listener here and its own listener after show, so its
        // taps no longer close the dialog. A forced update gets no negative button and cannot be
        // cancelled, and empty texts fall back to the string resources.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(version.title)
                .setMessage(version.infoCode)
                .setCancelable(!version.isForce())
                .setPositiveButton(TextUtils.isEmpty(version.confirmText) ? getString(R.string.dialog_download_version_confirm) : version.confirmText, null)
                .setNegativeButton(version.isForce() ? null : TextUtils.isEmpty(version.cancelText) ? getString(R.string.dialog_download_version_cancel) : version.cancelText, null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // A second tap during a download is ignored.
            if (version.isStatus(Version.DownloadStatus.DOING)) return;
            version.setStatus(Version.DownloadStatus.DOING);
            dialog.setMessage(getString(R.string.dialog_download_version_doing));
            DownloadFileHelper.downloadFile(version.downUrl).subscribe(file -> {
                version.setStatus(Version.DownloadStatus.DONE);
                dialog.setMessage(version.getCompleteText());
                installApk(file);
            }, throwable -> {
                // The status goes back to INIT so that the next tap retries the download.
                version.setStatus(Version.DownloadStatus.INIT);
                dialog.setMessage(getString(R.string.cocos_network_error));
            });
        });
    }

    private void installApk(File file) {
        // The authority is the package name plus .fileprovider and must match the manifest's
        // provider; the read grant lets the installer open the content Uri.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
