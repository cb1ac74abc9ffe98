package com.norrovex.ad.csj;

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
        activity = (Activity) container.getContext();
    }

    @Test
    public void cachedVideoIsShownOnceThenVideosLoadOnTheSpot() {
        assertEquals(List.of("loadadsuc", "videocachesuc", "videocachesuc"), load(loader, request(activity, ADType.PRELOAD_REWARD_VIDEO, "947000004")).events);
        List<String> shown = List.of("showadsuc", "videocomplete", "videorewardverify", "closead", "video:true");
        assertEquals(shown, load(loader, request(activity, ADType.RENDER_REWARD_VIDEO, "947000004")).events);
        // Not cached any more: loaded on the spot ("loadadsuc") before it shows.
        assertEquals(List.of("loadadsuc", "videocachesuc"), load(loader, request(activity, ADType.RENDER_REWARD_VIDEO, "947000004")).events.subList(0, 2));
        assertEquals(List.of("error:" + ErrorCode.CODE_PARAMS_NULL), load(loader, request(null, ADType.RENDER_REWARD_VIDEO, "947000004")).events);
    }

    @Test
    public void preloadedDialogServesOneRenderAndAnErrorComesBeforeARender() {
        AdEvents preload = load(loader, request(activity, ADType.PRELOAD_DIALOG, "947000006"));
        assertEquals(List.of("cacheadsuc", "shown"), preload.events);

        assertEquals(List.of("error:" + ErrorCode.CODE_PARAMS_NULL), load(loader, request(activity, ADType.RENDER_DIALOG, "947000006")).events);
        AdEvents first = load(loader, request(activity, ADType.RENDER_DIALOG, "947000006").setContainer(container));
        AdEvents second = load(loader, request(activity, ADType.RENDER_DIALOG, "947000006").setContainer(container));
        assertEquals(List.of("showadsuc", "shown"), first.events);
        assertSame(preload.ad, first.ad);
        // Loaded on the spot.
        assertEquals(List.of("loadadsuc", "showadsuc", "shown"), second.events);
        assertNotSame(preload.ad, second.ad);
        assertEquals(1, container.getChildCount());
    }
}
