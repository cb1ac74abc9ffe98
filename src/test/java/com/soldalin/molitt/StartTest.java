/*
 * Exercises the app's start-up in Robolectric under ProgramStart's runner, checking state through
 * App, InitializeManager, CacheManager and the scripts the app sends to the game. A fresh install
 * must set up no ad SDK until the game's setFirstYes consent arrives. A later start reuses that
 * stored consent: the splash shows first and the permission step opens only after the splash is
 * gone. A named secondary process must get its own WebView data directory suffix. The await and
 * count helpers idle the main looper while background work finishes, then count sent scripts by
 * their prefix.
 */
package com.soldalin.molitt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.type.ADVendorType;
import com.soldalin.molitt.app.App;
import com.soldalin.molitt.app.PrefKeys;
import com.soldalin.molitt.util.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start: a first install (nothing before consent), a later start (splash, then the permission
 * step) and a secondary process of the app.
 */
@RunWith(ProgramStart.Runner.class)
public class StartTest {

    @Test
    public void firstInstallStartsNothingBeforeConsent() {
        ActivityController<AppActivity> controller = ProgramStart.launch();
        assertSame(App.getInstance(), RuntimeEnvironment.getApplication());
        assertSame(controller.get(), AppActivity.instance);
        assertTrue(ProgramStart.screen(controller.get()).contains("    ImageView #ivLaunch"));
        // Before consent the app reports a first install and has no SDK builder, so no ad SDK has
        // been set up yet.
        assertTrue(App.isFirstInstall());
        assertNull(InitializeManager.getInstance().getSDKBuilder());

        AppNative.setFirstYes("{}");
        // setFirstYes posts its work to the main looper, so the looper must idle before the vendor
        // loaders can exist.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(App.isFirstInstall());
        assertNotNull(InitializeManager.getInstance().getLoader(ADVendorType.KUAI_SHOU));
        assertNotNull(InitializeManager.getInstance().getLoader(ADVendorType.CSJ));
        assertNotNull(InitializeManager.getInstance().getLoader(ADVendorType.GDT));
        // the first start shows no splash: the permission step is open at once
        assertTrue(AppNative.permissionAllowed);
        controller.pause().stop().destroy();
        // Destroying the activity clears the static instance, so a later launch cannot see a stale
        // screen.
        assertNull(AppActivity.instance);
    }

    @Test
    public void laterStartShowsSplashThenPermissionStep() {
        ActivityController<AppActivity> first = ProgramStart.launch();
        AppNative.setFirstYes("{}");
        shadowOf(Looper.getMainLooper()).idle();
        // the game sends the user; the server's ad config (ads on) arrives and is cached
        AppNative.refreshUserInfo("{\"token\":\"t-start\",\"uuid\":\"u-start\",\"cid\":\"c1\"}");
        // The ad config is fetched off the main thread; the callback script sent to the game is
        // the only sign here that it arrived.
        await(() -> count("window.AppNative.getAdConfigCallback(") > 0);
        // The fallback of true makes this fail if the key was never written; a stored false means
        // ads are on.
        assertFalse(CacheManager.getInstance().getBoolean(PrefKeys.adCloseKey, true));
        first.pause().stop().destroy();

        // the next start: a new process, the App created again with the stored consent
        ProgramStart.newProcess();
        // newProcess does not run the App again, so onCreate is called by hand; the loader then
        // exists with no setFirstYes call, because consent was stored.
        RuntimeEnvironment.getApplication().onCreate();
        assertNotNull(InitializeManager.getInstance().getLoader(ADVendorType.KUAI_SHOU));

        ActivityController<AppActivity> next = ProgramStart.launch();
        assertTrue(String.join("\n", ProgramStart.screen(next.get())).contains("#flSplash\n      TextView \"KS Ad\""));
        // An empty argument is enough here for the splash path to go on; the permission step still
        // stays closed.
        AppNative.onImageComeBack("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppNative.permissionAllowed);
        // While the splash shows, no setIMEI script has reached the game.
        assertEquals(0, count("window.AppNative.setIMEI("));

        // Three seconds of looper time run the delayed end of the splash, after which setIMEI is
        // sent exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(String.join("\n", ProgramStart.screen(next.get())).contains("flSplash"));
        assertEquals(1, count("window.AppNative.setIMEI("));
        next.pause().stop().destroy();
    }

    @Test
    public void secondaryProcessGetsItsOwnWebViewDataDirectory() throws Exception {
        String name = "com.soldalin.molitt:remote";
        Process remote = ProgramStart.namedProcess(name);
        Class<?> webViewFactory = Class.forName("android.webkit.WebViewFactory");
        try {
            ProgramStart.runAs(remote, name);
            RuntimeEnvironment.getApplication().onCreate();
            // The suffix is the process name plus "_mltt2", for example
            // "com.soldalin.molitt:remote_mltt2".
            assertEquals(name + "_mltt2", ReflectionHelpers.callStaticMethod(webViewFactory, "getDataDirectorySuffix"));
        } finally {
            // The suffix is a static field, so it is cleared in finally; otherwise later tests in
            // the same JVM would inherit it.
            ReflectionHelpers.setStaticField(webViewFactory, "sDataDirectorySuffix", null);
            remote.destroy();
        }
    }

    /** Idles the main looper until the condition holds, for up to 5 s (io work runs meanwhile). */
    static void await(BooleanSupplier condition) {
        // A 5000 ms deadline; on timeout the method just returns, and the caller's own assertion
        // reports the failure.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) return;
            try {
                // Sleeping between idles gives background threads time to post their results to
                // the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static long count(String prefix) {
        // Counts every script the game has received so far that starts with the prefix, so
        // repeated calls are counted again.
        return ProgramStart.scripts().stream().filter(s -> s.startsWith(prefix)).count();
    }
}
