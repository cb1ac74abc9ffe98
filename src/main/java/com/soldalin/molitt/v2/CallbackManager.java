/*
 * Process-wide singleton holding a list of Listener callbacks, created lazily with double-checked
 * locking on the volatile instance. addListener appends, clearListeners empties, and getListeners
 * returns the live list itself, so callers iterate it and fire onEvent. The list is a plain
 * ArrayList that accepts duplicates and null.
 */
package com.soldalin.molitt.v2;

import java.util.ArrayList;
import java.util.List;

public class CallbackManager {

    public interface Listener {
        void onEvent();
    }

    private List<Listener> listeners;

    private static volatile CallbackManager instance;

    private CallbackManager() {
        listeners = listeners == null ? new ArrayList<>() : listeners;
    }

    public static CallbackManager getInstance() {
        if (instance == null) {
            synchronized (CallbackManager.class) {
                if (instance == null) {
                    instance = new CallbackManager();
                }
            }
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        if (listeners != null) listeners.clear();
    }

    public List<Listener> getListeners() {
        return listeners;
    }
}
