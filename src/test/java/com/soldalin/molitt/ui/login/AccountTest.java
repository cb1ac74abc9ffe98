/*
 * Tests the account screens reached from the settings screen that the game's setting call opens:
 * changing the password, logging off and changing the nickname. Each test first stores a user in
 * UserManager, which sets what the screens show and allow. The tests drive the screens with the
 * Screens helpers and wait on the stub server's requests. They then check the stored user and the
 * scripts queued for the game, which come out through dataHandle. Log-off hands its result back
 * through each screen that started it.
 */
package com.soldalin.molitt.ui.login;

import static com.soldalin.molitt.ui.Screens.await;
import static com.soldalin.molitt.ui.Screens.click;
import static com.soldalin.molitt.ui.Screens.dataHandle;
import static com.soldalin.molitt.ui.Screens.next;
import static com.soldalin.molitt.ui.Screens.request;
import static com.soldalin.molitt.ui.Screens.returnResult;
import static com.soldalin.molitt.ui.Screens.text;
import static com.soldalin.molitt.ui.Screens.toast;
import static com.soldalin.molitt.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.soldalin.molitt.AppActivity;
import com.soldalin.molitt.AppNative;
import com.soldalin.molitt.ProgramStart;
import com.soldalin.molitt.R;
import com.soldalin.molitt.SettingActivity;
import com.soldalin.molitt.model.UserInfo;
import com.soldalin.molitt.v2.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The account screens reached from the game's setting call: password, log-off, nickname. */
@RunWith(ProgramStart.Runner.class)
public class AccountTest {

    /**
     * Saves a user with a fixed nickname "Old" and token, so tests can check what the screens
     * prefill and what changes after a request.
     */
    private static UserInfo storeUser(String uuid, String account) {
        UserInfo user = new UserInfo();
        user.uuid = uuid;
        user.account = account;
        user.nickname = "Old";
        user.token = "t";
        UserManager.getInstance().setUserInfo(user);
        return user;
    }

    /**
     * Launches the game activity and builds the settings screen from the intent that the setting
     * call started.
     */
    private static SettingActivity openSetting() {
        AppActivity game = ProgramStart.launch().get();
        AppNative.setting("{}");
        return next(game, SettingActivity.class);
    }

    private static AccountManagerActivity openAccountManager(SettingActivity setting) {
        click(setting, R.id.tvAccountManager);
        return next(setting, AccountManagerActivity.class);
    }

    @Test
    public void changesPasswordAndStoresTheNewAccount() throws Exception {
        // An empty stored account leaves the account field editable, so the user can pick one
        // along with the password.
        storeUser("uid-pw", "");
        AccountManagerActivity manager = openAccountManager(openSetting());
        click(manager, R.id.tvChangePwd);
        ChangePasswordActivity screen = next(manager, ChangePasswordActivity.class);
        assertEquals("uid-pw", text(screen, R.id.tvUId));
        assertTrue(screen.findViewById(R.id.etAccount).isEnabled());
        // The nanoTime suffix makes the account unique, so request() can match this test's request
        // by its account value.
        String account = "acc" + System.nanoTime();
        type(screen, R.id.etAccount, account);
        type(screen, R.id.etPassword, "new1");
        type(screen, R.id.etConfirmPwd, "new1");
        click(screen, R.id.tvModify);

        // Waits for the update request carrying this account and checks that the new password went
        // with it.
        assertEquals("new1", request("color/color/updateAccountPassword", "account", account).params.get("password"));
        await(screen::isFinishing);
        // Once the request succeeds, the stored user takes the new account.
        assertEquals(account, UserManager.getInstance().getUserInfo().account);
    }

    @Test
    public void logsOffAndClosesTheAccountScreens() throws Exception {
        storeUser("uid-off", "off");
        SettingActivity setting = openSetting();
        AccountManagerActivity manager = openAccountManager(setting);
        click(manager, R.id.tvMoreClick);
        // The log-off screen is started for a result with request code 17, which lets the manager
        // receive its answer.
        assertEquals(17, shadowOf(manager).peekNextStartedActivityForResult().requestCode);
        LoginOffActivity off = next(manager, LoginOffActivity.class);
        // Only requests sent after this point are searched, so a logout from an earlier test
        // cannot satisfy the check.
        int before = ProgramStart.server().getRequests().size();
        click(off, R.id.tvLoginOff);

        await(off::isFinishing);
        assertTrue(ProgramStart.server().getRequests().stream().skip(before).anyMatch(r -> r.path.equals("color/color/logout")));
        assertEquals(Activity.RESULT_OK, shadowOf(off).getResultCode());
        // Logging off clears the stored user and queues a loginOff script for the game.
        assertNull(UserManager.getInstance().getUserInfo());
        assertTrue(dataHandle().contains("window.AppNative.loginOff();"));
        // The result is passed back one screen at a time: log-off to manager, then, once the
        // manager has finished with RESULT_OK, manager to settings.
        returnResult(off, manager);
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        returnResult(manager, setting);
    }

    @Test
    public void changesNicknameAndTellsTheGame() throws Exception {
        storeUser("uid-nick", "nick");
        SettingActivity setting = openSetting();
        click(setting, R.id.tvNickname);
        ChangeNicknameActivity screen = next(setting, ChangeNicknameActivity.class);
        assertEquals("Old", text(screen, R.id.etAccount));
        assertEquals("uid-nick", text(screen, R.id.tvUId));
        String nickname = "Nick" + System.nanoTime();
        // Spaces and signs are added around and inside the name; the screen strips them, so the
        // request must carry the plain name.
        type(screen, R.id.etAccount, " " + nickname.substring(0, 4) + "-_!" + nickname.substring(4) + " ");
        click(screen, R.id.tvModify);

        request("color/color/updateNickname", "nickname", nickname);
        await(screen::isFinishing);
        assertEquals(nickname, UserManager.getInstance().getUserInfo().nickname);
        assertTrue(dataHandle().contains("window.AppNative.updateNickname('" + nickname + "');"));
    }

    @Test
    public void eachRuleRejectsItsBadInput() {
        // An empty account starts the password checks with an editable account field.
        storeUser("uid-rules", "");
        SettingActivity setting = openSetting();
        AccountManagerActivity manager = openAccountManager(setting);
        click(manager, R.id.tvChangePwd);
        ChangePasswordActivity password = next(manager, ChangePasswordActivity.class);
        // The checks run in order: empty account, then empty password, then mismatched
        // confirmation; each toast appears only once the earlier rule passes.
        click(password, R.id.tvModify);
        assertEquals(password.getString(R.string.tip_account_empty), toast());
        type(password, R.id.etAccount, "a");
        click(password, R.id.tvModify);
        assertEquals(password.getString(R.string.tip_password_empty), toast());
        type(password, R.id.etPassword, "p1");
        type(password, R.id.etConfirmPwd, "p2");
        click(password, R.id.tvModify);
        assertEquals(password.getString(R.string.tip_password_mismatch), toast());
        assertFalse(password.isFinishing());
        // A stored account is shown and locked.
        storeUser("uid-rules", "known");
        // The stored user is read again when a new screen opens, so the same manager now opens a
        // screen with the account filled and locked.
        click(manager, R.id.tvChangePwd);
        password = next(manager, ChangePasswordActivity.class);
        assertEquals("known", text(password, R.id.etAccount));
        assertFalse(password.findViewById(R.id.etAccount).isEnabled());

        click(setting, R.id.tvNickname);
        ChangeNicknameActivity nickname = next(setting, ChangeNicknameActivity.class);
        // Only letters, digits and CJK stay: a name of other signs is empty once filtered.
        type(nickname, R.id.etAccount, " -_!@ ");
        // Once filtered, the name is empty and the nickname-empty tip shows; the screen stays
        // open.
        click(nickname, R.id.tvModify);
        assertEquals(nickname.getString(R.string.tip_nickname_empty), toast());
        assertFalse(nickname.isFinishing());
    }
}
