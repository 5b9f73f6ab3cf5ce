/*
 * Contract for the float ball: a caller starts it with an activity and an action listener, pauses
 * and resumes it with that activity, and removes it on logout or destroy. Menu setters take the
 * item codes listed in IMenu, and the getters let a menu built later read the same state back.
 */
package com.selvora.mobile.floatView;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;

import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IExtensionComponent;
import com.selvora.game.sdk.net.model.LoginResultBean;

/**
 * The float ball shown over the game after login, with its menu. Per-item state (visible, tip)
 * is kept here, so a menu built later shows it too.
 */
public interface IFloatView {

    void startFloatView(Activity activity, IActionListener listener);

    void onDestroyFloatView();

    void resume();

    void pause();

    void changeFloatViewState(boolean isLogout, int state);

    void setSDKExtComponent(IExtensionComponent component);

    void setCurrentUser(LoginResultBean user);

    LoginResultBean getCurrentUser();

    void setExtension(Bundle extension);

    void setOpenMenuListener(IMenu.OnMenuOpenListener listener);

    void changeMenuStatus(int menu, boolean status);

    boolean getMenuStatus(int menu);

    void setMenuVisible(int menu, boolean visible);

    boolean getMenuVisible(int menu);

    void setMenuTipNumber(int menu, int number);

    /**
     * Sets the show and tip flags together, then refreshes only that one item in an open menu.
     */
    void notifyMenuItemChanged(int menu, boolean show, boolean tip);

    void setRedPoint(boolean show);

    boolean isShowRedPoint();

    void updateGuideView(boolean show);

    int getIconWidth();

    Point getPosition();

    boolean isClippingEnabled();

    void loadNormalIcon();

    FloatViewOntouch getFloatViewTouchListener();
}
