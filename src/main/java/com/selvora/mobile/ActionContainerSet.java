/*
 * Process-wide singleton that tracks open IActionContainer screens in a LinkedHashSet. The set
 * keeps opening order and ignores a second add of the same screen. Screens call add and remove
 * over their life, and closeAll empties the set before closing them.
 */
package com.selvora.mobile;

import com.selvora.game.sdk.base.IActionContainer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The framework's open screens, so that one call can close them all (e.g. after login or logout).
 */
public class ActionContainerSet {

    private static ActionContainerSet instance;

    private final Set<IActionContainer> containers = new LinkedHashSet<IActionContainer>();

    public static synchronized ActionContainerSet get() {
        if (instance == null) {
            instance = new ActionContainerSet();
        }
        return instance;
    }

    public synchronized void add(IActionContainer container) {
        containers.add(container);
    }

    public synchronized void remove(IActionContainer container) {
        containers.remove(container);
    }

    /**
     * Closes in the order opened. Each screen removes itself as it closes, hence the copy.
     */
    public void closeAll() {
        ArrayList<IActionContainer> list;
        synchronized (this) {
            // The set is copied and cleared under the lock, and the screens are closed outside it.
            // A closing screen's remove call then finds nothing and cannot disturb the loop, and a
            // screen added meanwhile waits for the next closeAll.
            list = new ArrayList<IActionContainer>(containers);
            containers.clear();
        }
        for (IActionContainer container : list) {
            container.close();
        }
    }
}
