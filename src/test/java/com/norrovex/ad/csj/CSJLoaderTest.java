/*
 * Checks the CSJ loader's caches through AdEvents, which records what the loader reports and lets
 * the main looper run. A preloaded video or dialog serves exactly one render, later renders load
 * on the spot, a skipped video reports false, and a preload whose render fails is dropped.
 * Identity checks on the ad object show which ad a render used, and reflection reads the SDK ad's
 * listener so tests can fire user actions by hand.
 */
package com.norrovex.ad.csj;

import static com.norrovex.adbase.AdEvents.load;
import static com.norrovex.adbase.AdEvents.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norrovex.adbase.AdEvents;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/** The CSJ loader's caches on its SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CSJLoaderTest {
    private CSJLoaderImpl loader;
    private FrameLayout container;
    private Activity activity;

    @Before
    public void setUp() {
        loader = (CSJLoaderImpl) AdEvents.startLoader(ADVendorType.CSJ);
        container = AdEvents.container();
        // The activity is the one holding the container, so dialogs render into a view that is on
        // screen.
        activity = (Activity) container.getContext();
    }

    @Test
    public void cachedVideoIsShownOnceThenVideosLoadOnTheSpot() {
        // Preloading only loads and caches: no show event and no video result.
        assertEquals(List.of("loadadsuc", "videocachesuc", "videocachesuc"), load(loader, request(activity, ADType.PRELOAD_REWARD_VIDEO, "947000004")).events);
        List<String> shown = List.of("showadsuc", "videocomplete", "videorewardverify", "closead", "video:true");
        // The first render plays the cached video with no loadadsuc, ending in video:true after
        // reward verification and close.
        assertEquals(shown, load(loader, request(activity, ADType.RENDER_REWARD_VIDEO, "947000004")).events);
        // Not cached any more: loaded on the spot ("loadadsuc") before it shows.
        assertEquals(List.of("loadadsuc", "videocachesuc"), load(loader, request(activity, ADType.RENDER_REWARD_VIDEO, "947000004")).events.subList(0, 2));
        // A null activity is refused with CODE_PARAMS_NULL and nothing else is reported.
        assertEquals(List.of("error:" + ErrorCode.CODE_PARAMS_NULL), load(loader, request(null, ADType.RENDER_REWARD_VIDEO, "947000004")).events);
    }

    @Test
    public void preloadedDialogServesOneRenderAndAnErrorComesBeforeARender() {
        AdEvents preload = load(loader, request(activity, ADType.PRELOAD_DIALOG, "947000006"));
        // "shown" comes from onSuccess, which also stores the ad object in preload.ad for the
        // identity checks below.
        assertEquals(List.of("cacheadsuc", "shown"), preload.events);

        // Without a container the render fails, yet the next render still gets the preloaded
        // dialog, so the error does not use up the cache.
        assertEquals(List.of("error:" + ErrorCode.CODE_PARAMS_NULL), load(loader, request(activity, ADType.RENDER_DIALOG, "947000006")).events);
        AdEvents first = load(loader, request(activity, ADType.RENDER_DIALOG, "947000006").setContainer(container));
        AdEvents second = load(loader, request(activity, ADType.RENDER_DIALOG, "947000006").setContainer(container));
        assertEquals(List.of("showadsuc", "shown"), first.events);
        // Same object: the first render used the preloaded ad.
        assertSame(preload.ad, first.ad);
        // Loaded on the spot.
        assertEquals(List.of("loadadsuc", "showadsuc", "shown"), second.events);
        assertNotSame(preload.ad, second.ad);
        // Two renders into one container leave a single child in it.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void skippedVideoEarnsNoReward() throws Exception {
        // Loaded on the spot: the video is cached, then its user skips it and closes it.
        AdEvents live = new AdEvents();
        loader.loadAD(request(activity, ADType.REWARD_VIDEO, "947000004"), "947000004", live);
        // The SDK answers through the main looper; tasks run one at a time until
        // onSuccess(ADEntry) has stored the video, so the user's actions come while it is about to
        // play.
        while (live.ad == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        userSkips(live.ad);
        // Events before showadsuc come from loading and are cut off; on this path video:false
        // precedes closead.
        assertEquals(List.of("showadsuc", "videoskip", "video:false", "closead"), live.events.subList(live.events.indexOf("showadsuc"), live.events.size()));

        AdEvents preload = load(loader, request(activity, ADType.PRELOAD_REWARD_VIDEO, "947000004"));
        AdEvents cached = new AdEvents();
        // No idle here: the render is handed to the cached video, preload.ad, so userSkips acts on
        // that ad and its events land in cached, with closead before video:false.
        loader.loadAD(request(activity, ADType.RENDER_REWARD_VIDEO, "947000004"), "947000004", cached);
        userSkips(preload.ad);
        assertEquals(List.of("showadsuc", "videoskip", "closead", "video:false"), cached.events);
    }

    @Test
    public void preloadThatFailsToRenderIsNotRenderedAgain() throws Exception {
        // Runs once for a plain dialog (null style) and once for style "1".
        for (String style : new String[]{null, "1"}) {
            AdEvents preload = load(loader, dialog(ADType.PRELOAD_DIALOG, style));
            AdEvents failed = new AdEvents();
            loader.loadAD(dialog(ADType.RENDER_DIALOG, style), "947000006", failed);
            ((TTNativeExpressAd.ExpressAdInteractionListener) listenerOf(preload.ad)).onRenderFail(null, "render failed", 1);
            shadowOf(Looper.getMainLooper()).idle();
            // The render gets showadfail and then the code 1 given to onRenderFail.
            assertEquals(List.of("showadfail", "error:1"), failed.events);

            AdEvents next = load(loader, dialog(ADType.RENDER_DIALOG, style));
            // The style is the assertion message, naming the pass that failed; loadadsuc shows the
            // failed preload was not reused.
            assertEquals(style, List.of("loadadsuc", "showadsuc", "shown"), next.events);
            assertNotSame(preload.ad, next.ad);
        }
    }

    /** A dialog request for the configured id; style "1" renders it as an offer wall. */
    private AdParamsBuilder dialog(ADType type, String style) {
        AdParamsBuilder params = request(activity, type, "947000006").setContainer(container);
        // A new entry replaces the configured one so its style can be set; its id stays the
        // configured position id.
        ADVendorEntry entry = new ADVendorEntry();
        entry.id = "947000006";
        entry.style = style;
        params.setAdVendorEntry(entry);
        return params;
    }

    /** What the user does on a video about to play: it shows, they skip it, then close it. */
    private static void userSkips(Object video) throws Exception {
        // The listener is read out before the ad's listener is set to null, then show, skip and
        // close are fired on it in that order.
        TTRewardVideoAd.RewardAdInteractionListener listener = (TTRewardVideoAd.RewardAdInteractionListener) listenerOf(video);
        ((TTRewardVideoAd) video).setRewardAdInteractionListener(null);
        listener.onAdShow();
        listener.onSkippedVideo();
        listener.onAdClose();
        // idle delivers whatever the loader posts to the main thread in answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The listener that the loader gave the SDK's ad. */
    private static Object listenerOf(Object ad) throws Exception {
        // Reflection reads the ad's private field named listener; getDeclaredField throws if the
        // ad's class has none.
        Field field = ad.getClass().getDeclaredField("listener");
        field.setAccessible(true);
        return field.get(ad);
    }
}
