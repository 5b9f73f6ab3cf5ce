/*
 * Wraps a Context and resolves resource ids by name and type through Resources.getIdentifier,
 * against the package the context reports.
 */
package com.selvora.common;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, since the SDK carries no R class of its own.
 * A missing name gives 0.
 */
public class ResLoader {

    private final Context context;

    private ResLoader(Context context) {
        this.context = context;
    }

    /**
     * Builds a new instance on every call; nothing is cached, so each lookup repeats the search by
     * name.
     */
    public static ResLoader get(Context context) {
        return new ResLoader(context);
    }

    public static String getString(Context context, String name) {
        return get(context).getString(name);
    }

    private int find(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, and each typed
        // method passes that on unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int layout(String name) {
        return find(name, "layout");
    }

    public int id(String name) {
        return find(name, "id");
    }

    public int drawable(String name) {
        return find(name, "drawable");
    }

    public int style(String name) {
        return find(name, "style");
    }

    public int string(String name) {
        return find(name, "string");
    }

    public int color(String name) {
        return find(name, "color");
    }

    public int dimen(String name) {
        return find(name, "dimen");
    }

    public int anim(String name) {
        return find(name, "anim");
    }

    /**
     * Returns "" when no string of that name exists.
     */
    public String getString(String name) {
        int id = string(name);
        // Checking for 0 first keeps Context.getString from throwing Resources.NotFoundException
        // on an unknown id.
        return id == 0 ? "" : context.getString(id);
    }
}
