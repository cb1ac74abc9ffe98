/*
 * Tests two screens the game can open: feedback, opened by launchFeedback, and version info,
 * reached from the settings screen that the game's setting call opens. The feedback test plants a
 * logger tree that captures each message. It checks that a blank message is refused with a toast,
 * then that a filled message is logged as a feedback event before the success toast and finish.
 * The version test compares the shown text with the package's own info and checks that the copy
 * button puts exactly that text on the clipboard.
 */
package com.soldalin.molitt.ui;

import static com.soldalin.molitt.ui.Screens.click;
import static com.soldalin.molitt.ui.Screens.next;
import static com.soldalin.molitt.ui.Screens.text;
import static com.soldalin.molitt.ui.Screens.toast;
import static com.soldalin.molitt.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.soldalin.molitt.AppActivity;
import com.soldalin.molitt.AppNative;
import com.soldalin.molitt.ProgramStart;
import com.soldalin.molitt.R;
import com.soldalin.molitt.SettingActivity;
import com.soldalin.molitt.app.App;
import com.soldalin.molitt.util.logging.AppLogger;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Feedback (the game's launchFeedback) and version info (from the settings screen). */
@RunWith(ProgramStart.Runner.class)
public class ScreensTest {

    @Test
    public void feedbackRejectsAnEmptyMessageAndSendsTheEvent() {
        // A thread-safe list, so messages added while the entry is uploaded can be read by the
        // assertion without a race.
        List<String> logged = new CopyOnWriteArrayList<>();
        AppLogger.plant(new AppLogger.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logged.add(message);
            }
        });
        AppActivity game = ProgramStart.launch().get();
        AppNative.launchFeedback("");
        FeedbackActivity feedback = next(game, FeedbackActivity.class);

        // Spaces alone count as an empty message: the tip toast shows and the screen stays open.
        type(feedback, R.id.etMessage, "   ");
        click(feedback, R.id.tvSubmit);
        assertEquals(feedback.getString(R.string.tip_feedback), toast());
        assertFalse(feedback.isFinishing());

        type(feedback, R.id.etMessage, " colours fade ");
        type(feedback, R.id.etPhone, "13800000000");
        // The event value joins the trimmed message and the phone with "|", so " colours fade "
        // becomes "content|colours fade|contact|13800000000".
        click(feedback, R.id.tvSubmit);
        // SlsLogger logs the entry it uploads.
        assertTrue(logged.toString(), logged.stream().anyMatch(m -> m.startsWith("log: ") && m.contains("\"e\":\"feedback\"")
                && m.contains("\"ev\":\"content|colours fade|contact|13800000000\"") && m.contains("\"p\":\"FeedbackActivity\"")));
        assertEquals(feedback.getString(R.string.feedback_submit_success), toast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void versionInfoShowsTheAppsValuesAndCopiesThem() throws Exception {
        AppActivity game = ProgramStart.launch().get();
        AppNative.setting("{}");
        SettingActivity setting = next(game, SettingActivity.class);
        click(setting, R.id.tvVersionInfo);
        VersionInfoActivity version = next(setting, VersionInfoActivity.class);

        String shown = text(version, R.id.tvContent);
        PackageInfo info = version.getPackageManager().getPackageInfo(version.getPackageName(), 0);
        // Each shown line ends with a space and a newline, except the API line, which ends with a
        // newline only.
        assertTrue(shown, shown.contains("[市场版本名] " + info.versionName + " \n"));
        assertTrue(shown, shown.contains("[市场渠道] " + App.CHANNEL + " \n"));
        assertTrue(shown, shown.contains("[API] 8\n"));

        click(version, R.id.btnCopy);
        ClipboardManager clipboard = (ClipboardManager) version.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the shown text, trailing spaces included.
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());
    }
}
