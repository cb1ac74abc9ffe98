/*
 * Builds each screen's window from hook methods that subclasses override, with the state they
 * share set up in a fixed order. The extras and the status bar mode are settled before any view
 * exists. The root is a vertical LinearLayout holding an optional title bar and then the
 * subclass's content. The class also provides click streams, a lifecycle transformer driven by a
 * processor that fires in onDestroy, and one reusable loading dialog.
 */
package com.soldalin.molitt.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.soldalin.molitt.ui.titlebar.TitleBarBuilder;
import com.soldalin.molitt.ui.titlebar.TitleBarHelper;

import icepick.Icepick;

import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.processors.PublishProcessor;

/**
 * Base of the app's screens. onCreate runs the hooks in this order: handleIntent (the extras),
 * Icepick restore, initStatusBar, createContentView under the title bar from initTitleBar,
 * initViews, initData, bindListeners.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Emits once, in onDestroy, to end streams composed with bindToLifecycle; as a
     * PublishProcessor it does not replay, so a stream composed after that point never sees the
     * signal.
     */
    private final PublishProcessor<Object> destroyed = PublishProcessor.create();
    private final TitleBarHelper titleBarHelper = new TitleBarHelper();
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screens draw their own title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle extras = getIntent().getExtras();
        // Extras arrive before Icepick restore and before any view is built, so initStatusBar and
        // initTitleBar can use them; on re-creation, Icepick's saved fields then replace values
        // handleIntent set.
        handleIntent(extras != null ? extras : new Bundle());
        Icepick.restoreInstanceState(this, savedInstanceState);

        StatusBarValue statusBarValue = new StatusBarValue();
        // StatusBarValue starts as BELOW_STATE_BAR, and the subclass can only change it here,
        // before the layout is built.
        initStatusBar(statusBarValue);
        if (isTranslucent()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        applyStatusBar(root, statusBarValue);

        TitleBarBuilder builder = new TitleBarBuilder(this);
        initTitleBar(builder);
        // The helper builds the title bar from the builder; when getView returns null, only the
        // content is added to the root.
        titleBarHelper.show(this, root, builder);
        if (titleBarHelper.getView() != null) {
            root.addView(titleBarHelper.getView());
        }
        View content = createContentView(root, LayoutInflater.from(this));
        // Height 0 with weight 1 makes the content take all vertical space left below the title
        // bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // initViews receives the content view returned by createContentView, not the LinearLayout
        // root.
        initViews(savedInstanceState, content);
        initData(savedInstanceState);
        bindListeners();
    }

    private void applyStatusBar(View root, StatusBarValue value) {
        Window window = getWindow();
        // ALLFULLSCREEN lets content draw under a transparent status bar; otherwise
        // fitsSystemWindows pads the root so the title bar starts below the status bar.
        if (value.getLayoutMode() == StatusBarValue.LayoutMode.ALLFULLSCREEN) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            root.setFitsSystemWindows(true);
        }
    }

    protected abstract View createContentView(ViewGroup container, LayoutInflater inflater);

    /** Without a style set here the screen has no title bar. */
    protected void initTitleBar(TitleBarBuilder builder) {
    }

    protected void initViews(Bundle savedInstanceState, View root) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void bindListeners() {
    }

    /** Receives the intent's extras, an empty bundle when there are none. */
    public void handleIntent(Bundle bundle) {
    }

    public void initStatusBar(StatusBarValue value) {
    }

    /** True for screens shown over the previous one with a see-through window. */
    public boolean isTranslucent() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    public Observable<Object> clicks(int id) {
        return clicks(findViewById(id));
    }

    /** Emits each click of the view until the subscription is disposed. */
    public Observable<Object> clicks(View view) {
        return Observable.create(emitter -> {
            // A view holds a single click listener, so a second subscription to the same view
            // takes over from the first, and disposing any of them sets the listener to null.
            view.setOnClickListener(emitter::onNext);
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }

    /** Ends the stream when the screen is destroyed, so no result reaches a dead screen. */
    public <T> FlowableTransformer<T, T> bindToLifecycle() {
        // takeUntil cancels upstream and completes downstream as soon as destroyed emits.
        return upstream -> upstream.takeUntil(destroyed);
    }

    public void showLoadingDialog() {
        // Built lazily once and reused; it is not cancelable, so only closeLoadingDialog or
        // onDestroy removes it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        // No window is shown for a screen that is finishing, and the isShowing check turns repeat
        // calls into no-ops.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The destroy signal goes out before super.onDestroy, so bound streams stop while the
        // screen still exists; the dialog is dismissed so its window does not outlive the
        // activity.
        destroyed.onNext(this);
        closeLoadingDialog();
        super.onDestroy();
    }
}
