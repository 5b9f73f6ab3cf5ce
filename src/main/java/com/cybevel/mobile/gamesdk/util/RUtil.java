package com.cybevel.mobile.gamesdk.util;

import android.content.Context;

/**
 * Finds resources by name in the host app's package, so the SDK does not depend on one R class.
 * A name that does not exist gives 0.
 */
public class RUtil {

    public static int addRInfo(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int addRID(Context context, String name) {
        return addRInfo(context, "id", name);
    }

    public static int addLayout(Context context, String name) {
        return addRInfo(context, "layout", name);
    }

    public static int addDrawable(Context context, String name) {
        return addRInfo(context, "drawable", name);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
