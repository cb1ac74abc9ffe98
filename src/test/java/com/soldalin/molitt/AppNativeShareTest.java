/*
 * Each test grants consent through setFirstYes, opens the ShareDialog through AppNative.share,
 * clicks one platform or the cancel button, and idles the main looper. What the social library was
 * asked to share is read from ShadowLog entries under each platform's tag. The results sent to the
 * game are the engine scripts that begin with window.AppNative.share. Whether a share counts as
 * done depends on AppNative.lastShareTime: moving it back 4000 ms yields success, while an
 * immediate return reports false.
 */
package com.soldalin.molitt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.soldalin.molitt.ui.dialog.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/** AppNative.share: the share dialog, the platform picked through the social library, the result to the game. */
@RunWith(ProgramStart.Runner.class)
public class AppNativeShareTest {
    /**
     * cancelData from the JSON is echoed in this callback, and it comes first in every result
     * list, including the successful one.
     */
    private static final String CANCEL = "window.AppNative.shareCancelCallBack('back');";
    private ActivityController<AppActivity> controller;

    @Before
    public void start() {
        controller = ProgramStart.launch();
        AppNative.setFirstYes("{}"); // consent: the social library gets its platforms
        idle();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The log is cleared first so shared() sees only this share. The helper fails unless a
     * ShareDialog is showing.
     */
    private static Dialog share(String json) {
        ShadowLog.clear();
        AppNative.share(json);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
        return dialog;
    }

    private static List<String> results() {
        return ProgramStart.scripts().stream().filter(s -> s.startsWith("window.AppNative.share")).collect(Collectors.toList());
    }

    /**
     * Each platform logs under its own class name, so the tag tells which platform received the
     * share.
     */
    private static List<ShadowLog.LogItem> shared(String platform) {
        return ShadowLog.getLogsForTag(platform);
    }

    @Test
    public void sharePicksThePlatformAndReportsSuccess() {
        Dialog dialog = share("{\"title\":\"T\",\"des\":\"D\",\"url\":\"https://s.example/p\",\"icon\":\"https://s.example/i.png\",\"cancelData\":\"back\"}");
        dialog.findViewById(R.id.shareMoments).performClick();
        AppNative.lastShareTime -= 4000; // the user spent 4 s in WeChat before the result came back
        idle();

        assertEquals(1, shared("WechatPlatform").size());
        String log = shared("WechatPlatform").get(0).msg;
        // The moments button maps to shareId=timeline with type=3, and title, des, url and icon
        // are passed straight from the JSON.
        assertTrue(log, log.contains("shareId=timeline") && log.contains("type=3, title=T, description=D, url=https://s.example/p, image=https://s.example/i.png"));
        assertEquals(0, shared("QqPlatform").size());
        assertEquals(List.of(CANCEL, "window.AppNative.shareSuccessCallBack(true)"), results());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickReturnCountsAsNotSharedAndCancelSharesNothing() {
        // lastShareTime is not moved here, so the quick return reports false. The qzone button
        // goes through QqPlatform.
        share("{\"title\":\"T\",\"cancelData\":\"back\"}").findViewById(R.id.shareQzone).performClick();
        idle();
        assertTrue(shared("QqPlatform").get(0).msg.contains("shareId=qzone"));
        assertEquals(List.of(CANCEL, "window.AppNative.shareSuccessCallBack(false)"), results());

        // Cancel sends only the cancel callback and no platform logs anything.
        share("{\"title\":\"T\",\"cancelData\":\"back\"}").findViewById(R.id.shareCancel).performClick();
        idle();
        assertEquals(List.of(CANCEL), results());
        assertEquals(0, shared("QqPlatform").size() + shared("WechatPlatform").size() + shared("WeiboPlatform").size());
    }

    @Test
    public void localImageIsSharedAsACopyInTheImageCache() throws Exception {
        // A 3-byte temporary file stands as the local image, so the later copy can be checked by
        // its size.
        File image = File.createTempFile("drawing", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // localImg takes the place of icon, and the weibo share goes out as type=2.
        share("{\"title\":\"T\",\"localImg\":\"" + image.getAbsolutePath() + "\",\"icon\":\"ignored\"}")
                .findViewById(R.id.shareWeibo).performClick();
        idle();

        String log = shared("WeiboPlatform").get(0).msg;
        assertTrue(log, log.contains("shareId=weibo") && log.contains("type=2"));
        // The path runs from just after "image=" (6 characters) up to the log's last character,
        // which is left off. It must sit under /files/image/, differ from the source path and hold
        // the same 3 bytes.
        String copy = log.substring(log.indexOf("image=") + 6, log.length() - 1);
        assertTrue(copy, copy.contains("/files/image/") && !copy.equals(image.getAbsolutePath()));
        assertEquals(3, Files.readAllBytes(new File(copy).toPath()).length);
    }
}
