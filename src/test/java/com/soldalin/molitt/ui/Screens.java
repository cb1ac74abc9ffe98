package com.soldalin.molitt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.soldalin.molitt.AppNative;
import com.soldalin.molitt.ProgramStart;
import com.soldalin.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the screens as a user and the system would: opens what a screen started, taps, types, waits. */
public final class Screens {
    private Screens() {
    }

    /** Builds the screen that {@code from} started last, from the intent it started it with. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // This takes the intent off the queue, so a second call sees the next started screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the intent lets the screen read its extras as it would after a real start.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    /** Delivers a finished screen's result to the screen that started it. */
    public static void returnResult(Activity child, Activity parent) throws InterruptedException {
        // The result may be set only after background work, so this waits until the child
        // finishes.
        await(child::isFinishing);
        // Passing the child's own intent lets the parent match the result to its request.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last request to the path whose parameter {@code name} is {@code value}, waited for up to 5 s. */
    public static StubServer.Request request(String path, String name, String value) throws Exception {
        StubServer server = ProgramStart.server();
        // It waits for the value itself, so an earlier request to the same path does not satisfy
        // it.
        await(() -> server.lastRequest(path) != null && value.equals(server.lastRequest(path).params.get(name)));
        return server.lastRequest(path);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Each idle runs the callbacks that background work has posted in the meantime.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        // Unlike StartTest.await, this fails when the condition has not held within 5 s.
        idle();
        assertTrue(done.getAsBoolean());
    }

    /** The game's dataHandle call runs the queued callbacks; returns the scripts the game received. */
    public static List<String> dataHandle() {
        AppNative.dataHandle();
        idle();
        return ProgramStart.scripts();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
