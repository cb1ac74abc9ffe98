/*
 * Checks how the loader started for ADVendorType.KUAI_SHOU caches preloaded reward videos and
 * dialogs and reports missing inputs. Each request goes through AdEvents.load, and the test
 * compares the event names it records, in order. setUp gives every test a new loader and a
 * container whose context is the activity used in requests, so each test starts with an empty
 * cache. A null activity or a missing container must give CODE_PARAMS_NULL without using up a
 * cached ad.
 */
package com.norrovex.starryadks;

import static com.norrovex.adbase.AdEvents.load;
import static com.norrovex.adbase.AdEvents.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.norrovex.adbase.AdEvents;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The Kuai Shou loader's caches on its SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KSLoaderTest {
    private KSLoaderImpl loader;
    private FrameLayout container;
    private Activity activity;

    @Before
    public void setUp() {
        loader = (KSLoaderImpl) AdEvents.startLoader(ADVendorType.KUAI_SHOU);
        container = AdEvents.container();
        // container() must be built on an Activity, or this cast fails.
        activity = (Activity) container.getContext();
    }

    @Test
    public void cachedVideoIsShownOnceThenVideosLoadOnTheSpot() {
        // The preload reports a video event with false before the cache success, and it leaves one
        // video cached for the renders below.
        assertEquals(List.of("video:false", "cacheadsuc"), load(loader, request(activity, ADType.PRELOAD_REWARD_VIDEO, "8800000004")).events);
        // Without an activity the render is refused and the cached video stays.
        assertEquals(List.of("error:" + ErrorCode.CODE_PARAMS_NULL), load(loader, request(null, ADType.RENDER_REWARD_VIDEO, "8800000004")).events);
        // The cached video shows at once; the next one is loaded first ("loaded"), then shown.
        assertEquals(List.of("showadsuc", "video:true"), load(loader, request(activity, ADType.RENDER_REWARD_VIDEO, "8800000004")).events);
        assertEquals(List.of("loaded", "showadsuc", "video:true"), load(loader, request(activity, ADType.RENDER_REWARD_VIDEO, "8800000004")).events);
        // Without a cache and an activity the error comes before anything is loaded.
        assertEquals(List.of("error:" + ErrorCode.CODE_PARAMS_NULL), load(loader, request(null, ADType.RENDER_REWARD_VIDEO, "8800000004")).events);
    }

    @Test
    public void preloadedDialogServesOneRenderAndAnErrorComesBeforeARender() {
        // The app preloads without a container.
        AdEvents preload = load(loader, request(activity, ADType.PRELOAD_DIALOG, "8800000006"));
        assertEquals(List.of("cacheadsuc", "shown"), preload.events);

        // No container: the error comes before a render and the preload stays.
        assertEquals(List.of("error:" + ErrorCode.CODE_PARAMS_NULL), load(loader, request(activity, ADType.RENDER_DIALOG, "8800000006")).events);
        // Both renders pass the same container: the first takes the preloaded ad object and the
        // second gets a fresh one.
        AdEvents first = load(loader, request(activity, ADType.RENDER_DIALOG, "8800000006").setContainer(container));
        AdEvents second = load(loader, request(activity, ADType.RENDER_DIALOG, "8800000006").setContainer(container));
        assertEquals(List.of("showadsuc", "shown"), first.events);
        assertSame(preload.ad, first.ad);
        assertEquals(List.of("showadsuc", "shown"), second.events);
        assertNotNull(second.ad);
        assertNotSame(preload.ad, second.ad);
        // Two renders leave one child, so a render replaces what the container showed rather than
        // adding beside it.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void missingContainerIsReportedAndMissingCallbackIsAllowed() {
        assertEquals(List.of("error:" + ErrorCode.CODE_PARAMS_NULL), load(loader, request(activity, ADType.BANNER, "8800000002")).events);

        // A null callback must not throw; idling the main looper runs the queued work that adds
        // the splash view.
        loader.loadAD(request(activity, ADType.SPLASH, "8800000001").setContainer(container), "8800000001", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
    }
}
