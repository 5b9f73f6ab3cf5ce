/*
 * Builds the floating-window menu parts for the wallet entry, menu id 1001, of
 * PromotionExtComponent. The host calls setupMenuView to find the wallet button and a jump-text
 * image. It calls putMenuItem, initMenuVisible and disposeMenuItems to show and lay out the entry
 * from the component's flags, and onMenuViewClick to send action 30000. Two loops run through the
 * Handler: the float icon pulses between alpha 0.4 and 1.0 while gravity is non-zero, and the jump
 * image replays a scale bounce every 3 seconds.
 */
package com.selvora.sdk;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IExtensionMenuView;
import com.selvora.game.sdk.base.IUI;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.floatView.IMenu;
import com.selvora.mobile.widget.FlowRadioGroup;
import com.selvora.mobile.widget.TipRadioButton;

import java.util.Map;

class PromotionExtMenuView<E extends PromotionExtComponent> implements IExtensionMenuView {
    /**
     * Message codes for the handler. Animation-end listeners post them, so the next animation
     * starts from the handler and not from inside the listener.
     */
    public static final int MSG_JUMP_ANIM = 8;
    public static final int MSG_TRAP_IN_ANIM_END = 9;
    public static final int MSG_TRAP_OUT_ANIM_END = 10;
    private RadioButton mRbtnWallet;
    private E extComponent;
    private Animation mOutAnimation;
    private Animation mInAnimation;
    /**
     * 0 stops the pulse; any other value keeps the in and out animations alternating.
     */
    private int mGravity;
    //floatMenu布局的最大列数
    private int maxCols;
    private int maxRows;
    private View floatContentView;
    private AnimationSet jumpAnimation;
    private ImageView jumpView;

    PromotionExtMenuView(E component) {
        extComponent = component;
    }

    @Override
    public void onLoadedFloatView(Activity act, View floatView) {
        // A null view is ignored and the earlier content view is kept. Tip sizes scale with
        // density: at density 3 the tip is 15 px, the two offsets are 1 px and the border is 3 px.
        if (null != floatView) {
            floatContentView = floatView;
            Resources resources = act.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            float density = dm.density;
            if (floatView instanceof TipRadioButton) {
                ((TipRadioButton) floatView).updateTipsSize((int) (density * 5), (int) (density * 0.5f), (int) (density * 0.5f));
                ((TipRadioButton) floatView).setBorderSize((int) (density));
            }
            startTimer();
        }

    }

    /**
     * Builds the two 1-second fades, in from 0.4 to 1 and out from 1 to 0.4. Each fade's end posts
     * a message that starts the other, giving a 2-second cycle. The in fade is attached with
     * setAnimation here, and onFloatViewIconChanged restarts it.
     */
    private void startTimer() {
        float fromAlpha = 0.4f;
        float toAlpha = 1.0f;
        long duration = 1000;
        mInAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        mInAnimation.setDuration(duration);
        mInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Message message = new Message();
                message.what = MSG_TRAP_IN_ANIM_END;
                handler.sendMessage(message);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mOutAnimation = new AlphaAnimation(toAlpha, fromAlpha);
        mOutAnimation.setDuration(duration);
        mOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Message message = new Message();
                message.what = MSG_TRAP_OUT_ANIM_END;
                handler.sendMessage(message);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        floatContentView.setAnimation(mInAnimation);
    }


    private void startFloatViewAnimation(Animation animation) {
        if (animation != null && floatContentView != null) {
            // reset lets an animation that has already run play again from its start.
            animation.reset();
            floatContentView.startAnimation(animation);
        }
    }

    private void clearFloatViewAnimation() {
        if (floatContentView != null && floatContentView.getAnimation() != null) {
            floatContentView.clearAnimation();
        }
    }

    private boolean showWallet = true;

    @Override
    public void initMenuVisible(IFloatView floatMenu) {
        // The later call sets item 1001 to isShowRedpackage, so that value is the visibility left
        // in place.
        if (extComponent.isShowWalletTip()) {
            floatMenu.setMenuVisible(1001, true);
        }
        floatMenu.setMenuVisible(1001, extComponent.isShowRedpackage());
    }


    @Override
    public boolean onFloatViewIconChanged(int gravity, int gameIconRes) {
        mGravity = gravity;
        // Gravity 0 clears the pulse. Any other gravity restarts the in fade, which starts the
        // loop again.
        if (mGravity == 0) {
            clearFloatViewAnimation();
        } else {
            startFloatViewAnimation(mInAnimation);
        }
        return true;
    }

    @Override
    public void onDrawnMenuLayout(int maxCols, int maxRows) {
        this.maxCols = maxCols;
        this.maxRows = maxRows;
    }

    @Override
    public void putMenuItem(IMenu menu, Map buttons) {
        // The wallet button is registered under 1001 only while the red packet is shown. It can be
        // null if setupMenuView did not find it.
        if (extComponent.isShowRedpackage()) {
            buttons.put(1001, mRbtnWallet);
        }

    }

    @Override
    public Bundle putFloatViewExtra(Bundle current) {
        return current;
    }

    @Override
    public void setupMenuView(View root, View.OnClickListener itemClickListener) {
        // The view id is looked up by resource name through ResLoader at run time.
        mRbtnWallet = (RadioButton) root.findViewById(ResLoader.get(root.getContext()).id("yj_rbtn_float_wallet_left"));
        if (null != mRbtnWallet) {
            mRbtnWallet.setOnClickListener(itemClickListener);
        }
        // Any failure while finding or setting up the jump image is ignored. jumpAnimation then
        // stays unset, and restartAnim does nothing.
        try {
            jumpView = (ImageView) root.findViewById(ResLoader.get(root.getContext()).id("hx_iv_wallet_jump_text"));
            jumpView.setImageResource(ResLoader.get(root.getContext()).drawable("hx_icon_wallet_jump_text"));
            jumpView.setVisibility(View.GONE);
            initAnim();
        }catch (Exception e){}
    }
    /**
     * For the first 300 ms the image scales from 0.8 to 1 in x and from 0.1 to 1.6 in y about its
     * centre, easing out. From 300 ms, for 300 ms, y settles from 1.6 back to 1.0. fillAfter holds
     * the end state, and the end schedules a replay 3000 ms later, so the cycle is about 3.6 s.
     */
    private void initAnim(){
        if (null != jumpView) {
            long jumpStartOffset = 300;
            long jumpDuration = 300;
            jumpAnimation = new AnimationSet(false);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0F, 0.1f, 1.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setInterpolator(new DecelerateInterpolator());
            scaleAnimation.setDuration(jumpStartOffset);
            scaleAnimation.setFillAfter(true);
            ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 1.0F, 1.6f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation2.setStartOffset(jumpStartOffset);
            scaleAnimation2.setDuration(jumpDuration);
            scaleAnimation2.setFillAfter(true);
            jumpAnimation.addAnimation(scaleAnimation);
            jumpAnimation.addAnimation(scaleAnimation2);
            jumpAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    handler.sendEmptyMessageDelayed(MSG_JUMP_ANIM, 3000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            jumpView.startAnimation(jumpAnimation);
        }

    }

    private void restartAnim() {
        if (jumpAnimation != null && jumpView != null) {
            jumpAnimation.reset();
            jumpView.startAnimation(jumpAnimation);
        }
    }

    private void refreshJumpViewLayout(IMenu menu){
        if (null !=jumpView && menu.getMenuGroupParams() != null && menu.getMenuGroupParams().get(mRbtnWallet) != null){
            FlowRadioGroup.GroupParams rbParams = menu.getMenuGroupParams().get(mRbtnWallet);
            ViewGroup.LayoutParams jumpLayoutParams = jumpView.getLayoutParams();
            jumpLayoutParams.width = rbParams.width;
            if (jumpLayoutParams instanceof FrameLayout.LayoutParams){
                int menuCol = rbParams.column;
                // Moves the image over the wallet button's column: with maxCols 4, column 1 and
                // width 60, the right margin is (4 - 1) * 60 = 180 px.
                int rightMargin = (maxCols - menuCol) * rbParams.width;
                ((FrameLayout.LayoutParams)jumpLayoutParams).rightMargin = rightMargin;
            }
            jumpView.setLayoutParams(jumpLayoutParams);
        }

    }
    @Override
    public void onMenuViewClick(View v, IActionContainer container) {
        // Type 60001 makes the component's requestWallet open the wallet, or show a message if it
        // is not allowed.
        if (v == mRbtnWallet) {
            Bundle eArgs = new Bundle();
            eArgs.putInt("request_wallet_type", 60001);
            extComponent.sendExtensionAction(30000, container, eArgs);
        }
    }

    @Override
    public void disposeMenuItems(IFloatView floatMenu, IMenu menu) {
        // Copies the float view's visibility and status for 1001 into the menu, then moves the
        // jump image and restarts its bounce.
        updateMenuItem(1001, floatMenu, menu);
        if (null !=jumpView){
            refreshJumpViewLayout(menu);
            restartAnim();
        }

    }

    private void updateMenuItem(int menuItem, IFloatView floatView, IMenu menu) {
        menu.setItemVisible(menuItem, floatView.getMenuVisible(menuItem));
        menu.updateItemStatus(menuItem, floatView.getMenuStatus(menuItem));
    }

    @Override
    public boolean changeFloatViewTip(IUI ui, boolean showMessageTip) {
        // Pushes the wallet-tip state to item 1001. The float tip stays on if either the wallet or
        // the message tip is set.
        boolean showWalletTip = extComponent.isShowWalletTip();
        ui.notifyFloatViewMenuChanged(1001, true, showWalletTip);
        return showWalletTip || showMessageTip;
    }

    @Override
    public IMenu.OnMenuOpenListener getFloatViewMenuOpenListener() {
        return new IMenu.OnMenuOpenListener() {
            @Override
            public void onMenuOpen(IMenu menu) {
                // Container and args are null here. The component's 30007 branch uses neither
                // before passing them to the base handler.
                extComponent.sendExtensionAction(30007, null, null);
            }
        };
    }
    /**
     * Handler init
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The in and out fades keep swapping only while mGravity is non-zero, so setting
            // gravity 0 ends the loop after the current fade.
            switch (msg.what) {
                case MSG_JUMP_ANIM:{
                    restartAnim();
                    break;
                }
                case MSG_TRAP_IN_ANIM_END:{
                    if (mGravity != 0) {
                        if (null != mOutAnimation && null != floatContentView) {
                            startFloatViewAnimation(mOutAnimation);
                        }
                    }
                    break;
                }
                case MSG_TRAP_OUT_ANIM_END:{
                    if (mGravity != 0) {
                        if (null != mInAnimation && null != floatContentView) {
                            startFloatViewAnimation(mInAnimation);
                        }
                    }
                    break;
                }

                default:
                    // Any other message goes to the default Handler handling.
                    super.handleMessage(msg);
            }
        }
    };
}
