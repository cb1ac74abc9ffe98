/*
 * Tests the login flow started by the game's loginNative call: the login screen, its link to
 * registration, the requests to the stub server and the callback script queued for the game. Each
 * action first needs the agreement box ticked; the first tap with it unticked shows a dialog, and
 * confirming it ticks the box. A second tap then sends the request. The cached user in UserManager
 * decides whether the register link shows. The rule test checks that the input tips appear in
 * order and that the screens stay open.
 */
package com.soldalin.molitt.ui.login;

import static com.soldalin.molitt.ui.Screens.await;
import static com.soldalin.molitt.ui.Screens.click;
import static com.soldalin.molitt.ui.Screens.dataHandle;
import static com.soldalin.molitt.ui.Screens.next;
import static com.soldalin.molitt.ui.Screens.request;
import static com.soldalin.molitt.ui.Screens.returnResult;
import static com.soldalin.molitt.ui.Screens.toast;
import static com.soldalin.molitt.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.soldalin.molitt.AppActivity;
import com.soldalin.molitt.AppNative;
import com.soldalin.molitt.ProgramStart;
import com.soldalin.molitt.R;
import com.soldalin.molitt.model.UserInfo;
import com.soldalin.molitt.v2.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The game's loginNative: the login screen, its register link, the server, the game's callback. */
@RunWith(ProgramStart.Runner.class)
public class LoginTest {

    /**
     * Launches the game, calls loginNative and builds the login screen from the intent it started.
     */
    private LoginAccountActivity openLogin() {
        AppActivity game = ProgramStart.launch().get();
        AppNative.loginNative("");
        return next(game, LoginAccountActivity.class);
    }

    /** Taps the confirm button of the agreement dialog, which ticks the box. */
    private static void agree(Activity screen) {
        // Assumes the last dialog shown is the agreement dialog opened by the tap just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertTrue(((CheckBox) screen.findViewById(R.id.cbAgreement)).isChecked());
    }

    @Test
    public void logsInAndTheGameGetsTheUser() throws Exception {
        LoginAccountActivity login = openLogin();
        String account = "login" + System.nanoTime();
        // Spaces around the account are trimmed before sending, so the request must match the bare
        // account.
        type(login, R.id.etAccount, " " + account + " ");
        type(login, R.id.etPassword, "secret");
        // The first tap only opens the agreement dialog; the tap after agree() sends the login.
        click(login, R.id.tvLogin);
        agree(login);
        click(login, R.id.tvLogin);

        assertEquals("secret", request("color/color/login", "account", account).params.get("password"));
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The game sees the callback only after dataHandle runs the queued callbacks, and the
        // script names the logged-in account.
        assertTrue(dataHandle().stream().anyMatch(s -> s.startsWith("window.AppNative.loginNativeCallback(true,'") && s.contains(account)));
    }

    @Test
    public void registersFromTheLoginScreen() throws Exception {
        // With no cached user, the register link is shown.
        UserManager.getInstance().setUserInfo(null);
        LoginAccountActivity login = openLogin();
        click(login, R.id.tvRegister);
        RegisterActivity register = next(login, RegisterActivity.class);
        String account = "reg" + System.nanoTime();
        type(register, R.id.etAccount, account);
        type(register, R.id.etPassword, "pw1");
        type(register, R.id.etConfirmPwd, "pw1");
        click(register, R.id.tvRegister);
        agree(register);
        click(register, R.id.tvRegister);

        assertEquals("pw1", request("color/color/accountRegister", "account", account).params.get("password"));
        // A successful registration is passed back to the login screen, which then finishes too,
        // and the game gets the same login callback.
        returnResult(register, login);
        assertTrue(login.isFinishing());
        assertTrue(dataHandle().stream().anyMatch(s -> s.startsWith("window.AppNative.loginNativeCallback(true,'") && s.contains(account)));
    }

    @Test
    public void eachRuleRejectsItsBadInput() throws Exception {
        UserInfo user = new UserInfo();
        user.account = "known";
        UserManager.getInstance().setUserInfo(user);
        LoginAccountActivity login = openLogin();
        // A cached user with an account is not offered registration.
        assertEquals(View.GONE, login.findViewById(R.id.tvRegister).getVisibility());
        // Unticked agreement: the dialog asks, no input rule has run yet.
        click(login, R.id.tvLogin);
        // The agreement check comes before any input rule, so the empty account does not toast
        // yet.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        agree(login);
        click(login, R.id.tvLogin);
        // After agreeing, the checks run in order: empty account first, then empty password.
        assertEquals(login.getString(R.string.tip_account_empty), toast());
        type(login, R.id.etAccount, "a");
        click(login, R.id.tvLogin);
        assertEquals(login.getString(R.string.tip_password_empty), toast());
        assertFalse(login.isFinishing());

        // Clearing the cached user makes the register link visible on a newly opened login screen.
        UserManager.getInstance().setUserInfo(null);
        login = openLogin();
        click(login, R.id.tvRegister);
        RegisterActivity register = next(login, RegisterActivity.class);
        ((CheckBox) register.findViewById(R.id.cbAgreement)).setChecked(true);
        // Ticking the box directly skips the dialog, so the first tap already reaches the input
        // rules.
        type(register, R.id.etAccount, "a");
        click(register, R.id.tvRegister);
        assertEquals(register.getString(R.string.tip_password_empty), toast());
        type(register, R.id.etPassword, "pw1");
        type(register, R.id.etConfirmPwd, "pw2");
        click(register, R.id.tvRegister);
        // Different password and confirmation give the mismatch tip, and the screen stays open.
        assertEquals(register.getString(R.string.tip_password_mismatch), toast());
        assertFalse(register.isFinishing());
    }
}
