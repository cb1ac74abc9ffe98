/*
 * Checks the GDT loader's caches the way the CSJ tests do, with AdEvents recording events and
 * running the main looper. A preloaded video or dialog serves one render; a later render works
 * without it, and identity checks show which ad object a render used.
 */
package com.norrovex.ad.gdt;

import static com.norrovex.adbase.AdEvents.load;
import static com.norrovex.adbase.AdEvents.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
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

/** The GDT loader's caches on its SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GDTLoaderTest {
    private GDTLoaderImpl loader;
    private FrameLayout container;
    private Activity activity;

    @Before
    public void setUp() {
        loader = (GDTLoaderImpl) AdEvents.startLoader(ADVendorType.GDT);
        container = AdEvents.container();
        activity = (Activity) container.getContext();
    }

    @Test
    public void cachedVideoIsShownOnceThenVideosLoadOnTheSpot() {
        // A GDT preload reports video:false before cacheadsuc.
        assertEquals(List.of("video:false", "cacheadsuc"), load(loader, request(activity, ADType.PRELOAD_REWARD_VIDEO, "4000000000000004")).events);
        assertEquals(List.of("showadsuc", "video:true"), load(loader, request(activity, ADType.RENDER_REWARD_VIDEO, "4000000000000004")).events);
        // "loaded" means the loader asked abortAD about a video it has just loaded; AdEvents
        // answers false, so it plays.
        assertEquals(List.of("loaded", "showadsuc", "video:true"), load(loader, request(activity, ADType.RENDER_REWARD_VIDEO, "4000000000000004")).events);
    }

    @Test
    public void preloadedDialogServesOneRenderAndAnErrorComesBeforeARender() {
        AdEvents preload = load(loader, request(activity, ADType.PRELOAD_DIALOG, "4000000000000006"));
        assertEquals(List.of("cacheadsuc", "shown"), preload.events);
        // For dialogs the stored ad object is a list, and its first element is the preloaded ad.
        Object preloaded = ((List<?>) preload.ad).get(0);

        assertEquals(List.of("error:" + ErrorCode.CODE_PARAMS_NULL), load(loader, request(activity, ADType.RENDER_DIALOG, "4000000000000006")).events);
        AdEvents first = load(loader, request(activity, ADType.RENDER_DIALOG, "4000000000000006").setContainer(container));
        AdEvents second = load(loader, request(activity, ADType.RENDER_DIALOG, "4000000000000006").setContainer(container));
        assertEquals(List.of("showadsuc", "shown"), first.events);
        assertSame(preloaded, first.ad);
        // Unlike CSJ, the second render reports no load event, yet the next line shows it used a
        // different ad.
        assertEquals(List.of("showadsuc", "shown"), second.events);
        assertNotSame(preloaded, second.ad);
        // Two renders into one container leave a single child in it.
        assertEquals(1, container.getChildCount());
    }
}
