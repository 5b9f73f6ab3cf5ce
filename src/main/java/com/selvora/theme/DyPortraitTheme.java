/*
 * Supplies a portrait variant of the base theme, mostly by returning its own fixed layout and
 * dialog names in place of those from ThemeController. Register patterns that have no portrait
 * layout fall through to the base mapping. The constructor passes the context up to
 * ThemeController and also stores it in a static field, which getFloatViewWindowSize reads to size
 * the floating window from the current screen.
 */
package com.selvora.theme;

import android.content.Context;

import com.selvora.game.sdk.base.IPresenter;
import com.selvora.mobile.utils.ScreenUtils;

public class DyPortraitTheme extends ThemeController {
    /**
     * Register pattern codes; ThemeController.registerLayout matches the same literals 100, 101
     * and 102, so these values must stay in step with it.
     */
    public static final int REG_AND_LOGIN_PATTERN_BY_PHONE = 102;
    //用户名 手机号 密码
    public static final int REG_PATTERN_BY_ACCOUNT = 100;
    public static final int REG_PATTERN_BY_PHONE = 101;
    private static final boolean isPortrait = true;
    /**
     * Static, so each new instance overwrites it for all instances, and getFloatViewWindowSize
     * measures the screen of the last context passed in.
     */
    private static Context context;

    public DyPortraitTheme(Context context, IPresenter iPresenter) {
        super(context, iPresenter);
        DyPortraitTheme.context = context;
    }

    @Override
    public String getThemeName() {
        return "POR";
    }

    @Override
    public int getFloatViewMenuMode() {
        return 101;
    }

    @Override
    public String loginLayout() {
        return "pelrovio_theme_portrait_login";
    }

    @Override
    public String registerLayout(int pattern) {
        // Pattern 101 and any unknown code both end in ThemeController.registerLayout, which
        // returns its phone register layout for them; only 100 and 102 get portrait names here.
        if (pattern == REG_PATTERN_BY_ACCOUNT){
            //用户名 手机号 密码
            return "pelrovio_theme_portrait_register";
        } else if(pattern == REG_PATTERN_BY_PHONE){
            //手机号 验证码
            return super.registerLayout(pattern);
        } else if(pattern == REG_AND_LOGIN_PATTERN_BY_PHONE){
            //手机号 密码
            return "pelrovio_theme_portrait_login_byphone";
        }
        return super.registerLayout(pattern);
    }

    @Override
    public String floatViewMenu(int gravity) {
        // Gravity is ignored, so one user-center dialog is used whichever side the float view sits
        // on.
        return "pelrovio_dialog_user_center";
    }

    @Override
    public String homeLayout() {
        return "pelrovio_theme_portrait_accountinfo";
    }

    @Override
    public String changePwdLayout() {
        return "pelrovio_theme_portrait_changepsd";
    }

    @Override
    public String customerServiceLayout() {
        return "pelrovio_theme_portrait_customer";
    }

    @Override
    public int[] getFloatViewWindowSize() {
        int height = ScreenUtils.getScreenHeight(context);
        int width = ScreenUtils.getScreenWidth(context);
        // The window takes 80% of screen width and 55% of screen height, and intValue truncates: a
        // 1080 by 1920 screen gives {864, 1056}, width first.
        double horizontalScale = 0.8;
        double verticalScale = 0.55;
        height = new Double(verticalScale * height).intValue();
        width = new Double(horizontalScale * width).intValue();
        return new int[]{width, height};
    }

    @Override
    public String realNameLayout() {
        return "pelrovio_theme_portrait_authentication";
    }

    @Override
    public String bindPhoneLayout() {
        return "pelrovio_theme_portrait_phone";
    }

    @Override
    public String findPwdLayout() {
        // Returns the same name as forgetPwdLayout, so both password-recovery entry points show
        // one screen.
        return "pelrovio_theme_portrait_forget_psd";
    }

    @Override
    public String payLayout(String supportChannel) {
        // supportChannel is ignored, so every channel gets the single portrait pay layout, unlike
        // the base class, which picks one per channel.
        return "pelrovio_theme_portrait_pay";
    }

    @Override
    public String gzhLayout() {
        return "pelrovio_theme_portrait_gzh";
    }

    @Override
    public String giftLayout() {
        return "pelrovio_theme_portrait_gift";
    }

    @Override
    public String giftFtagmentLayout() {
        return "pelrovio_dialog_gift_bag";
    }

    @Override
    public String giftFragmentItemLayout() {
        return "pelrovio_theme_portrait_gift_item";
    }

    @Override
    public String msgItemLayout() {
        return "pelrovio_theme_portrait_msg_item";
    }

    @Override
    public String quitPayLayout() {
        return "pelrovio_dialog_urge_sb";
    }

    @Override
    public String registerCommonLayout() {
        return "pelrovio_theme_portrait_common_register";
    }

    @Override
    public String mailLayout() {
        return "pelrovio_theme_portrait_msg";
    }

    @Override
    public String forgetPwdLayout() {
        return "pelrovio_theme_portrait_forget_psd";
    }

    @Override
    public String setPwdLayout() {
        return "pelrovio_theme_portrait_setpwd";
    }

    @Override
    public String healTipLayout() {
        return "pelrovio_realname_vertify_dailog";
    }

    @Override
    public String tipLayout() {
        return "pelrovio_theme_portrait_tip_dialogfragment";
    }

    @Override
    public String giftCodeLayout() {
        return "pelrovio_theme_portrait_dialog_getgift_code";
    }

    @Override
    public String giftDetailLayout() {
        return "pelrovio_theme_portrait_dialog_gift_content";
    }

    @Override
    public int getProgressBackground() {
        // Returns a color id where the base returns a drawable id, so in this theme the progress
        // background is a color.
        return getResource().color( "pelrovio_second_color");
    }

    @Override
    public String exitLayout() {
        return "pelrovio_exit_fragment";
    }

    @Override
    public String webDialogLayout() {
        return "pelrovio_theme_activity_web";
    }
}
