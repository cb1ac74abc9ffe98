package com.norrovex.adbase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.soldalin.molitt.AdSdkInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * For the loaders' tests: the app's ad setup, requests as ADLoader hands them to a network, and a
 * callback that records what a loader reports ("loaded" when it asks whether to show a loaded
 * video, the log keys, "shown" with the ad object, "video:" and "error:" results).
 */
public class AdEvents implements ADBannerCallback, ADVideoCallback {
    public final List<String> events = new ArrayList<>();
    public Object ad;

    /** The started loader of a network, as the app's AdSdkInitializer configures it. */
    public static IADTypeLoader startLoader(ADVendorType vendor) {
        // Every call runs the app's initializer again with a new builder, reconfiguring the shared
        // InitializeManager.
        new AdSdkInitializer().init(RuntimeEnvironment.getApplication(), new ADSDKBuilder.Builder());
        return InitializeManager.getInstance().getLoader(vendor);
    }

    /** An activity showing an empty ad container. */
    public static FrameLayout container() {
        // setup() takes the activity through create, start and resume, so the container is
        // attached to a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    public static AdParamsBuilder request(Activity activity, ADType type, String posId) {
        AdParamsBuilder params = AdParamsBuilder.createAdType(activity, type);
        // The vendor entry comes from the configured ids, looked up by position id.
        params.setAdVendorEntry(InitializeManager.getInstance().getADIdModel(posId));
        return params;
    }

    /** Hands the request to the loader and lets the network answer. */
    public static AdEvents load(IADTypeLoader loader, AdParamsBuilder params) {
        AdEvents callback = new AdEvents();
        // The entry's id is passed as posId, so a request whose id found no entry throws here.
        loader.loadAD(params, params.getAdVendorEntry().id, callback);
        // Runs every posted main-looper task, so the network's answer is in before this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return callback;
    }

    @Override
    public void onSuccess(ADEntry entry, int width, int height) {
        // Each success overwrites ad, so it holds the last ad reported.
        ad = entry.getAdView();
        events.add("shown");
    }

    /** A loaded video: its ad object, for a test that plays what its user does. */
    @Override
    public void onSuccess(ADEntry entry) {
        // This overload records no event; it only keeps the video for the test to drive.
        ad = entry.getAdView();
    }

    @Override
    public void onSuccess(boolean isComplete) {
        events.add("video:" + isComplete);
    }

    @Override
    public boolean abortAD(AdParamsBuilder adParamsBuilder) {
        events.add("loaded");
        // Returning false lets the loader go on and show the loaded video.
        return false;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        events.add("error:" + errorCode);
    }

    @Override
    public void printLog(LogEntry entry) {
        events.add(entry.getLogKey().getValue());
    }
}
