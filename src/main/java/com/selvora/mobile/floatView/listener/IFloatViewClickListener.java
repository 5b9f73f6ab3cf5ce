/*
 * Contract for the ball's click handler: the float view gives it the edge code, the extension
 * bundle and the open-menu listener, cancels its timer and destroys it on teardown, and reads the
 * open menu through getCurrentMenu to push item changes live.
 */
package com.selvora.mobile.floatView.listener;

import android.os.Bundle;
import android.view.View;

import com.selvora.game.sdk.base.IActionListener;
import com.selvora.mobile.floatView.IMenu;

/**
 * Opens the menu when the float ball is clicked and tells the float view, through its handler,
 * when the menu shows and hides.
 */
public interface IFloatViewClickListener extends View.OnClickListener {

    int getMenuHeight();

    void setActionListener(IActionListener listener);

    /**
     * 10013 the ball sits on the left edge, 10022 on the right.
     */
    void setGravity(int gravity);

    void setPopToHint(boolean isShow);

    void startTimer();

    void cancelTimer();

    void menuAutoDismiss();

    void update();

    void setExtension(Bundle extra);

    void setOpenMenuListener(IMenu.OnMenuOpenListener listener);

    IMenu getCurrentMenu();

    boolean isSupportDialogMode();

    void destroy();
}
