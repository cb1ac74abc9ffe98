package com.soldalin.molitt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.adbase.InitializeManager;
import com.soldalin.molitt.app.App;
import com.soldalin.molitt.util.CacheManager;
import com.soldalin.molitt.v2.UserManager;
import com.soldalin.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the program as the system does: a process named after the app, the App from the
 * manifest, then the launcher. Prints what the screen shows and the scripts the engine received.
 * Tests reuse it through {@link Runner}, {@link #launch()}, {@link #screen} and {@link #scripts()}.
 */
@RunWith(ProgramStart.Runner.class)
public class ProgramStart {
    private static final String PROCESS_NAME = "com.soldalin.molitt";
    /**
     * These are kept across tests, so the child process and the server are created only once per
     * JVM.
     */
    private static Process hostProcess;
    private static StubServer server;

    /** Gives the app its process before Robolectric creates the App. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            // The call goes through the sandbox's copy of ProgramStart, so the static state it
            // sets is the state the app's classes see. It must run before super.beforeTest, which
            // creates the App.
            sandbox.bootstrappedClass(ProgramStart.class).getMethod("hostProcess").invoke(null);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    /** The host's part: a child process named com.soldalin.molitt whose pid the app gets. */
    public static void hostProcess() throws IOException, InterruptedException {
        // The server comes first, so the base URL property is set before the App is created.
        server();
        // Statics live on between tests in one sandbox, so each test starts from the state of a
        // fresh process.
        newProcess();
        if (hostProcess == null) {
            hostProcess = namedProcess(PROCESS_NAME);
        }
        runAs(hostProcess, PROCESS_NAME);
    }

    /** A child process that the system lists under the given name. */
    public static Process namedProcess(String name) throws IOException, InterruptedException {
        // exec -a replaces bash with cat and gives cat the name as argv[0]. cat waits on stdin, so
        // the process stays alive until destroyed.
        Process process = new ProcessBuilder("bash", "-c", "exec -a " + name + " cat").start();
        // Until the exec happens, cmdline still shows bash. cmdline ends in a NUL, which trim
        // removes. The loop polls every 10 ms and has no time limit.
        while (!new String(Files.readAllBytes(Paths.get("/proc/" + process.pid() + "/cmdline"))).trim().equals(name)) {
            Thread.sleep(10);
        }
        return process;
    }

    /** The app runs as that process: its pid, listed under the name with the app's package. */
    public static void runAs(Process process, String name) {
        int pid = (int) process.pid();
        ShadowProcess.setPid(pid);
        // The app finds its own process name by matching its pid in this list. StartTest relies on
        // this for the ":remote" name.
        new ShadowActivityManager().setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(name, pid, new String[]{PROCESS_NAME})));
    }

    /** A new process starts without the app's static state: no SDK started, no image or permission step yet. */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(App.class, "hasInitSDK", false);
        ReflectionHelpers.setStaticField(InitializeManager.class, "instance", null);
        ReflectionHelpers.setStaticField(CacheManager.class, "instance", null);
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AppNative.class, "superConfigLoaded", false);
        AppNative.imageReturned = false;
        AppNative.permissionAllowed = false;
    }

    /** The app's server stand-in on this machine; the app's base URL points at it. */
    public static StubServer server() throws IOException {
        // Runs once per JVM. Later calls return the same server and leave the property unchanged.
        if (server == null) {
            server = new StubServer();
            server.start();
            System.setProperty("molitt.api.baseUrl", server.getBaseUrl());
        }
        return server;
    }

    public static ActivityController<AppActivity> launch() {
        // setup() creates, starts and resumes the activity. The idle then runs the work it posted.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The views shown on the activity, one a line, indented by depth. */
    public static List<String> screen(Activity activity) {
        List<String> lines = new ArrayList<>();
        addShown(activity.findViewById(android.R.id.content), 0, lines);
        return lines;
    }

    private static void addShown(View view, int depth, List<String> lines) {
        // isShown() is false when the view or any ancestor is hidden, so the whole subtree is left
        // out.
        if (!view.isShown()) return;
        StringBuilder line = new StringBuilder();
        // Two spaces per level, with the content root at level 0. So "    ImageView #ivLaunch" is
        // two levels below it.
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        lines.add(line.toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) addShown(group.getChildAt(i), depth + 1, lines);
        }
    }

    /** The scripts handed to the engine so far. */
    public static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // Scripts are read from the log under the Cocos2dxJS tag, so ShadowLog.clear() also clears
        // them.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJS")) scripts.add(item.msg);
        return scripts;
    }

    @Test
    public void start() {
        ActivityController<AppActivity> controller = launch();
        System.out.println("Screen:");
        for (String line : screen(controller.get())) System.out.println("  " + line);
        System.out.println("Scripts to the engine:");
        for (String script : scripts()) System.out.println("  " + script);
        controller.pause().stop().destroy();
    }
}
