/*
 * Process-wide fan-out of UI actions: views send each action to the single instance, which
 * forwards it to every registered listener in the order they were first registered. Registering
 * and copying the list are guarded by the instance lock, but the listeners run outside it.
 */
package com.selvora.game.sdk.base;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The one action listener every view talks to. It hands each action to all added listeners, in
 * the order they were first added; adding under a known key replaces that listener in place.
 */
public final class ActionListenerSet implements IActionListener {

    private static final ActionListenerSet instance = new ActionListenerSet();

    private final Map<String, IActionListener> listeners = new LinkedHashMap<String, IActionListener>();

    public static ActionListenerSet get() {
        return instance;
    }

    private ActionListenerSet() {
    }

    public synchronized void addActionListener(String key, IActionListener listener) {
        listeners.put(key, listener);
    }

    @Override
    public void handleAction(int action, IActionContainer container, Bundle args) {
        List<IActionListener> current;
        synchronized (this) {
            // Copying the list under the lock lets a listener add or replace listeners during the
            // loop without a ConcurrentModificationException; such changes apply from the next
            // action.
            current = new ArrayList<IActionListener>(listeners.values());
        }
        for (IActionListener listener : current) {
            listener.handleAction(action, container, args);
        }
    }
}
