/*
 * Finds views across every window, dialogs and float windows included, not only the activity's own
 * layout. windows reads the window manager's list of root views; find and byId search that list
 * from the topmost window down.
 */
package com.pelrovio.testing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the screen shows: its windows and the views a person finds on them. */
public final class Screen {
    private Screen() {}

    /** The root views of every window on the screen, bottom first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        // WindowManagerGlobal is a hidden platform class, so both it and its mViews list are
        // reached by reflection.
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> shown = new ArrayList<>();
            // The list is copied before the walk, so windows added or removed meanwhile can't
            // break the loop. Only visible roots still attached to a window count.
            for (View view : new ArrayList<>((List<View>) views.get(instance))) {
                if (view.getVisibility() == View.VISIBLE && view.isAttachedToWindow()) {
                    shown.add(view);
                }
            }
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view with this text, topmost window first. */
    public static View find(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = find(windows.get(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * Searches depth-first in child order. An invisible view hides its whole subtree, and the
     * first TextView whose trimmed text equals the target wins. A null text becomes "null" through
     * String.valueOf.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = find(group.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The shown view with this id name, topmost window first. */
    public static View byId(String idName) {
        Context ctx = RuntimeEnvironment.getApplication();
        // getIdentifier resolves the name in the application's package at run time and gives 0
        // when no such id exists.
        int id = ctx.getResources().getIdentifier(idName, "id", ctx.getPackageName());
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i).findViewById(id);
            // isShown also requires every ancestor to be visible. A match inside a hidden
            // container is skipped and lower windows are tried.
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }
}
