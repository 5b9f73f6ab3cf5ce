/*
 * Menu that the float ball shows in a popup over the game: showAtLocation places it relative to a
 * parent view, dismiss closes it, and the size getters let the ball position it. Item setters take
 * the codes above and change one item in place, while refreshView redraws the whole menu.
 * getMenuGroupParams maps each item view to its layout parameters in a FlowRadioGroup.
 */
package com.selvora.mobile.floatView;

import android.os.Bundle;
import android.view.View;

import com.selvora.game.sdk.base.IActionListener;
import com.selvora.mobile.widget.FlowRadioGroup;

import java.util.Map;

/**
 * The float ball's menu. Items are keyed by their menu code: 16 home, 32 mail, 48 gift, 64
 * customer service, 80 public account, 96 exclusive gift (extensions add more, e.g. 1001 wallet).
 */
public interface IMenu {

    interface OnMenuOpenListener {
        void onMenuOpen(IMenu menu);
    }

    boolean isShowing();

    void dismiss();

    void showAtLocation(View parent, int gravity, int x, int y);

    void setClippingEnabled(boolean enabled);

    void setExtra(Bundle extra);

    void setAutoClose(boolean autoClose);

    void setActionListener(IActionListener listener);

    void refreshView();

    void setMenuAnim(int anim);

    void setContentWidth(int width);

    void setContentHeight(int height);

    int getMenuWidth();

    int getMenuHeight();

    /**
     * After a dismiss the menu counts this down (one per 100 ms); it may open again at 0.
     */
    void setLimitTime(int limitTime);

    int getLimitTime();

    void cancelTimerLimit();

    void notifyItem(int item);

    void updateItemStatus(int item, boolean status);

    void setItemVisible(int item, boolean visible);

    void setTipNumber(int item, int number);

    Map<View, FlowRadioGroup.GroupParams> getMenuGroupParams();
}
