/*
 * Holds the process-wide UI theme in a static field. create reads a class name from the SDK config
 * key THEME, builds that class by reflection, and stores ThemeController instead when the name is
 * empty or construction fails. get returns whatever create last stored, and null before the first
 * create.
 */
package com.selvora.theme;

import android.content.Context;
import android.text.TextUtils;

import com.selvora.common.Log;
import com.selvora.game.sdk.SDKManager;
import com.selvora.game.sdk.base.IPresenter;

/**
 * Makes the UI theme named in grConfig.ini under THEME (a class with a (Context, IPresenter)
 * constructor); without one, or when it cannot be made, the default ThemeController.
 */
public class YJThemeFactory {

    private static ITheme theme;

    public static ITheme create(IPresenter presenter, Context context) {
        String className = SDKManager.getManager().getSDKConfig().getString("THEME");
        ITheme created = null;
        if (!TextUtils.isEmpty(className)) {
            try {
                // Any Exception is caught and logged, including a class that is missing, has no
                // matching public constructor, throws, or is not an ITheme.
                created = (ITheme) Class.forName(className).getConstructor(Context.class, IPresenter.class)
                        .newInstance(context, presenter);
            } catch (Exception e) {
                Log.e("cannot create theme " + className + ": " + e);
            }
        }
        theme = created != null ? created : new ThemeController(context, presenter);
        return theme;
    }

    public static ITheme get() {
        return theme;
    }
}
