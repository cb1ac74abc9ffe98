/*
 * Opens SettingActivity by launching the game and calling AppNative.setting with JSON. It checks
 * the three texts shown from that JSON and that each row starts its expected screen. The Screens
 * helpers click, next and text do the view work, and tap also checks which screen a row opens.
 */
package com.soldalin.molitt;

import static com.soldalin.molitt.ui.Screens.click;
import static com.soldalin.molitt.ui.Screens.next;
import static com.soldalin.molitt.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.soldalin.molitt.app.LegalUrls;
import com.soldalin.molitt.model.WebData;
import com.soldalin.molitt.ui.FeedbackActivity;
import com.soldalin.molitt.ui.VersionInfoActivity;
import com.soldalin.molitt.ui.login.AccountManagerActivity;
import com.soldalin.molitt.ui.login.ChangeNicknameActivity;
import com.soldalin.molitt.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The game's setting call: the settings screen, its stored texts and the screens it leads to. */
@RunWith(ProgramStart.Runner.class)
public class SettingTest {

    /**
     * Every call launches a new game activity and returns the SettingActivity that the setting
     * call started from it.
     */
    private static SettingActivity open(String json) {
        AppActivity game = ProgramStart.launch().get();
        AppNative.setting(json);
        return next(game, SettingActivity.class);
    }

    /**
     * The helper fails if the row starts anything other than the expected class, and it returns
     * the intent so its extras can be read.
     */
    private static Intent tap(SettingActivity setting, int id, Class<?> opens) {
        click(setting, id);
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheGamesDataAndLeadsToEachScreen() {
        SettingActivity setting = open("{\"realNameDesc\":\"Verified\",\"qq\":\"12345\",\"tipMsg\":\"Join us\"}");
        assertEquals("Verified", text(setting, R.id.tvRealName));
        // qq is formatted into the setting_qq_group string resource, while tipMsg is shown as
        // given.
        assertEquals(setting.getString(R.string.setting_qq_group, "12345"), text(setting, R.id.tvQQ));
        assertEquals("Join us", text(setting, R.id.tvQQTip));

        click(setting, R.id.tvAccountManager);
        // Account manager is started for a result with request code 18. peek leaves that intent
        // queued so next() can still take it.
        assertEquals(18, shadowOf(setting).peekNextStartedActivityForResult().requestCode);
        next(setting, AccountManagerActivity.class);
        tap(setting, R.id.tvNickname, ChangeNicknameActivity.class);
        tap(setting, R.id.tvFeedback, FeedbackActivity.class);
        tap(setting, R.id.tvVersionInfo, VersionInfoActivity.class);
        // The about row opens WebActivity at LegalUrls.aboutUsUrl.
        WebData page = (WebData) tap(setting, R.id.tvAbout, WebActivity.class).getSerializableExtra("webData");
        assertEquals(LegalUrls.aboutUsUrl, page.getUrl());

        // Without data from the game its lines stay hidden.
        setting = open("{}");
        // With empty JSON, all three rows are GONE rather than shown empty.
        for (int id : new int[]{R.id.tvRealName, R.id.tvQQ, R.id.tvQQTip}) {
            assertEquals(View.GONE, setting.findViewById(id).getVisibility());
        }
    }
}
