package com.soldalin.molitt.ui;

import static com.soldalin.molitt.ui.Screens.await;
import static com.soldalin.molitt.ui.Screens.click;
import static com.soldalin.molitt.ui.Screens.dataHandle;
import static com.soldalin.molitt.ui.Screens.idle;
import static com.soldalin.molitt.ui.Screens.text;
import static com.soldalin.molitt.ui.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.soldalin.molitt.AppActivity;
import com.soldalin.molitt.AppNative;
import com.soldalin.molitt.ProgramStart;
import com.soldalin.molitt.R;
import com.soldalin.molitt.model.event.PayEvent;
import com.soldalin.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Purchases: the game's showVIP, buyGold, awardAuthor, buySubject and toPay against the server and payment stand-ins. */
@RunWith(ProgramStart.Runner.class)
public class VipTest {
    /**
     * Every VIP screen opened by this test, so closeScreens can destroy each one even when an
     * assertion fails midway.
     */
    private final List<ActivityController<VipActivity>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // A live VIP screen stays subscribed to EventBus; close each as the system would.
        for (ActivityController<VipActivity> controller : opened) controller.pause().stop().destroy();
        opened.clear();
    }

    /**
     * Starts the game, lets gameCall hand json to the native side, then builds the VIP screen from
     * the intent that call started and runs it through setup.
     */
    private VipActivity open(Consumer<String> gameCall, String json) {
        // The screens before this one have finished: end them, so only this one hears the next PayEvent.
        closeScreens();
        AppActivity game = ProgramStart.launch().get();
        gameCall.accept(json);
        ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        opened.add(controller);
        idle();
        return controller.get();
    }

    /** The pay info arrives, the payment service answers unpaid and the screen closes; then a paid answer runs the order check. */
    private void payAndCheck(VipActivity vip, String payPath, String param, String value, String script) throws Exception {
        // The screen finishing means the unpaid answer has arrived, so the pay-info request is
        // already recorded.
        await(vip::isFinishing);
        // param and value pick the one field that tells the kinds apart, such as gold_type=g3 for
        // buyGold.
        assertEquals(value, ProgramStart.server().lastRequest(payPath).params.get(param));
        // Requests so far; the search below skips them, so an order check from an earlier purchase
        // in the same test cannot match.
        int before = ProgramStart.server().getRequests().size();
        EventBus.getDefault().post(new PayEvent(true, null, null));
        // The order check runs on its own delay; the game polls dataHandle for the result.
        await(() -> dataHandle().stream().anyMatch(s -> s.startsWith(script)));
        // get() fails the test with NoSuchElementException when no order check followed the paid
        // event.
        StubServer.Request check = ProgramStart.server().getRequests().stream().skip(before)
                .filter(r -> r.path.equals("color/color/checkOrderSuccess")).findFirst().get();
        // The order number is the failure message, so a mismatch shows what arrived; "order-17"
        // passes, "o1" does not.
        assertTrue(check.params.get("order_no"), check.params.get("order_no").matches("order-\\d+"));
    }

    @Test
    public void eachPurchaseReachesItsGameCallback() throws Exception {
        String poster = ProgramStart.server().getBaseUrl() + "poster.png";
        VipActivity shown = open(AppNative::showVIP, "{\"img\":\"" + poster + "\",\"amount\":\"30\"}");
        assertEquals(View.VISIBLE, shown.findViewById(R.id.rlActivity).getVisibility());
        assertEquals(shown.getString(R.string.vip_yuan, "30"), text(shown, R.id.tvPrice));
        ImageView image = shown.findViewById(R.id.ivPoster);
        // The poster downloaded from the game's address replaces the placeholder drawable.
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        click(shown, R.id.ivAlipay);
        assertTrue(shown.findViewById(R.id.ivAlipay).isSelected());
        assertFalse(shown.findViewById(R.id.ivWxpay).isSelected());
        // showVIP asks for its pay info only when the poster is tapped, unlike the other kinds.
        click(shown, R.id.ivPoster);
        payAndCheck(shown, "color/color/buyVip", "test", "0", "window.AppNative.vipNativeCallback(true,'");

        // The other kinds ask for their pay info at once, paying by WeChat.
        VipActivity vip = open(AppNative::buyGold, "{\"type\":\"g3\",\"amount\":\"6\"}");
        assertTrue(vip.findViewById(R.id.ivWxpay).isSelected());
        payAndCheck(vip, "color/color/buyGold", "gold_type", "g3", "window.AppNative.buyGoldNativeCallback(true,'");

        vip = open(AppNative::awardAuthor, "{\"aid\":\"a1\",\"sid\":\"s1\",\"amount\":\"2\"}");
        payAndCheck(vip, "color/colorSubject/authorReward", "aid", "a1", "window.AppNative.awardAuthorNativeCallback();");
        // The subject kinds call back without arguments; the result shows as a toast instead.
        assertEquals(vip.getString(R.string.pay_award_author), toast());

        vip = open(AppNative::buySubject, "{\"id\":\"s9\",\"amount\":\"3\"}");
        payAndCheck(vip, "color/colorSubject/buySubject", "sid", "s9", "window.AppNative.buySubjectNativeCallback();");
        assertEquals(vip.getString(R.string.pay_subject), toast());
    }

    @Test
    public void toPayHandsTheResultToTheGame() throws Exception {
        ProgramStart.launch();
        // lastPayClickTime is static and outlives a test; zeroing it lets the first toPay below
        // count as a fresh tap whatever ran before.
        Field lastClick = AppNative.class.getDeclaredField("lastPayClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        String payInfo = "{\"code\":1,\"data\":{\"order_no\":\"o1\",\"prepayid\":\"p1\",\"extradata\":\"gift\"}}";
        AppNative.toPay(payInfo);
        idle();
        // A second tap within 3 s is dropped.
        AppNative.toPay(payInfo.replace("gift", "again"));
        idle();
        List<String> scripts = ProgramStart.scripts();
        // The payment service answers unpaid and passes back the order's extradata, so the game
        // gets handleAfterPay(false,'gift').
        assertTrue(scripts.toString(), scripts.contains("window.AppNative.handleAfterPay(false,'gift');"));
        // Nothing carrying the second tap's extradata may reach the game.
        assertFalse(scripts.stream().anyMatch(s -> s.contains("again")));
    }
}
