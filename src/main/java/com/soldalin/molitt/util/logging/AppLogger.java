/*
 * Sends each log message to every planted Tree at DEBUG priority under one fixed tag; with no tree
 * planted a message goes nowhere. The copy-on-write list lets plant run while another thread
 * iterates.
 */
package com.soldalin.molitt.util.logging;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide log entry point: every message goes to each planted tree.
 */
public final class AppLogger {

    private static final String TAG = "AppLogger";

    private static final List<Tree> TREES = new CopyOnWriteArrayList<>();

    public static void plant(Tree tree) {
        TREES.add(tree);
    }

    public static void log(String message) {
        for (Tree tree : TREES) {
            tree.log(Log.DEBUG, TAG, message, null);
        }
    }

    public abstract static class Tree {
        protected abstract void log(int priority, String tag, String message, Throwable t);
    }
}
