/*
 * Hooks an extension component uses to shape the floating button and its menu. They run from
 * loading and icon changes, through adding items and laying out the menu, to click handling and
 * disposal.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.floatView.IMenu;

import java.util.Map;

/**
 * The float view and menu parts an extension component adds.
 */
public interface IExtensionMenuView {

    void onLoadedFloatView(Activity activity, View floatView);

    void initMenuVisible(IFloatView floatView);

    boolean onFloatViewIconChanged(int gravity, int iconRes);

    void onDrawnMenuLayout(int maxCols, int maxRows);

    void putMenuItem(IMenu menu, Map buttons);

    /**
     * Receives the current extras Bundle and returns the one to use, so an extension can add keys
     * or replace it.
     */
    Bundle putFloatViewExtra(Bundle current);

    void setupMenuView(View root, View.OnClickListener itemClickListener);

    void onMenuViewClick(View v, IActionContainer container);

    void disposeMenuItems(IFloatView floatView, IMenu menu);

    boolean changeFloatViewTip(IUI ui, boolean showTip);

    IMenu.OnMenuOpenListener getFloatViewMenuOpenListener();
}
