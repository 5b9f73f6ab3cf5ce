/*
 * Default theme that answers every ITheme request with a fixed resource name or value; subclasses
 * override single methods to swap in their own layouts. The public constructor supplies the
 * context and presenter, both kept as protected fields. The context also backs getResource, which
 * turns names into int ids for the progress view, and the dp conversion in getProgressSize. Three
 * methods choose a name from their argument: register pattern codes, pay channel names and float
 * view gravity, the last only when the menu mode is not 101.
 */
package com.selvora.theme;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.floatView.YJFloatView;
import com.selvora.mobile.utils.Utils;

public class ThemeController implements ITheme{

    protected ITheme parentTheme;
    protected Context context;
    protected IPresenter iPresenter;

    /**
     * Progress view size in dp, converted to pixels in getProgressSize.
     */
    private static final int BACKGROUND_WIDTH = 255;

    private static final int BACKGROUND_HEIGHT = 80;

    /**
     * Private, so every subclass must call the two-argument constructor and supply a context and
     * presenter.
     */
    private ThemeController(){
        // no op
    }

    public ThemeController(Context context, IPresenter iPresenter) {
        this.context = context;
        this.iPresenter = iPresenter;
    }

    @Override
    public void setParentTheme(ITheme theme) {
        this.parentTheme = theme;
    };
    @Override
    public String getThemeName() {
        return "Def";
    }

    @Override
    public IFloatView getFloatView() {
        return YJFloatView.getInstance();
    }

    @Override
    public String floatViewMenu(int gravity) {
        // Mode 101 returns the dialog menu whatever the gravity. Because this class's
        // getFloatViewMenuMode returns 101, the gravity branch runs only for a subclass that
        // overrides the mode, where any value other than 10003 gives the left background.
        if(getFloatViewMenuMode() == 101) {
            return "yj_view_floatview_menu_dialog";
        }
        // 10003: float view docked on the right side
        return gravity == 10003 ? "yj_floatview_right_bg" : "yj_floatview_left_bg";
    }

    @Override
    public int getFloatViewMenuMode() {
        return 101;
    }

    @Override
    public int getFloatViewWindowGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int[] getFloatViewWindowSize() {
        // Null means no explicit window size; DyPortraitTheme replaces it with a fraction of the
        // screen.
        return null;
    }

    @Override
    public int getProgressLayout() {
        return getResource().layout("yj_view_progress");
    }

    @Override
    public int getProgressIcon() {
        return getResource().drawable("yj_progressdialog_icon");
    }

    @Override
    public int getProgressBackground() {
        return getResource().drawable("yj_head_bg");
    }

    @Override
    public int getProgressAnim() {
        // Zero is not a valid Android resource id, so this theme names no progress animation.
        return 0;
    }

    @Override
    public int getProgressTextColor() {
        return getResource().color("yj_default_text_color");
    }

    @Override
    public int[] getProgressSize() {
        // dip2px scales the fixed dp size for this context's screen, so the returned {width,
        // height} differs between devices.
        int width = Utils.dip2px(context, BACKGROUND_WIDTH);
        int height = Utils.dip2px(context, BACKGROUND_HEIGHT);
        return new int[]{ width,  height};
    }

    @Override
    public String bulletinLayout() {
        return "yj_annouce_dialog";
    }

    @Override
    public String loginWelcomeLayout() {
        return "yj_view_login_welcome_toast";
    }

    @Override
    public String accountShowLayout() {
        return "yj_view_account_show";
    }

    @Override
    public String bindAccountLayout() {
        return "yj_view_bound_account_list";
    }

    @Override
    public String findPwdLayout() {
        return "yj_view_findpwd";
    }

    @Override
    public String forgetPwdLayout() {
        return "yj_forgetpwd";
    }

    @Override
    public String customerServiceLayout() {
        return "yj_kefu";
    }

    @Override
    public String loginLayout() {
        return "yj_login";
    }

    @Override
    public String registerLayout(int pattern) {
        // 100 maps to the account form and 102 to the phone login form; every other code, 101
        // included, falls to the phone register layout.
        if (pattern == 100){
            return "yj_register";
        } else if(pattern == 102){
            return "hx_login_by_phone";
        }
        return "yj_view_register_phone";
    }

    @Override
    public String messageTipsLayout() {
        return "yj_view_msg_tips_dialog";
    }

    @Override
    public String setPwdLayout() {
        return "yj_setpwd";
    }

    @Override
    public String welcomeLayout() {
        return "yj_view_welcome";
    }

    @Override
    public String bindPhoneLayout() {
        return "yj_bindingphone";
    }

    @Override
    public String changePwdLayout() {
        return "yj_changepwd";
    }

    @Override
    public String exitLayout() {
        return "yj_exit_fragment";
    }

    @Override
    public String realNameLayout() {
        return "yj_fcm";
    }

    @Override
    public String giftLayout() {
        return "yj_gift";
    }

    @Override
    public String giftDetailLayout() {
        return "yj_gift_fragment_detail";
    }

    @Override
    public String giftCodeLayout() {
        return "yj_getgiftcode_pop";
    }

    @Override
    public String homeLayout() {
        return "yj_homepage";
    }

    @Override
    public String mailLayout() {
        return "yj_msg";
    }

    @Override
    public String mailDetailLayout() {
        return "yj_personcenter_msg_fragment";
    }

    @Override
    public String onlineServiceLayout() {
        return "yj_online_service";
    }

    @Override
    public String payLayout(String supportChannel) {
        // A null or empty channel skips matching. Names are compared exactly and case-sensitively
        // with equals: each of the five recognized names picks its own frame, and an unknown one,
        // including a different letter case, gets the default frame.
        if (!TextUtils.isEmpty(supportChannel)){
            if (supportChannel.equals("Huaweisdk")){
                return "yj_pay_frame_huawei";
            } else if (supportChannel.equals("Opposdk")){
                return "yj_pay_frame_oppo";
            } else if (supportChannel.equals("Vivosdk")){
                return "yj_pay_frame_vivo";
            } else if (supportChannel.equals("Xiaomisdk")){
                return "yj_pay_frame_xiaomi";
            }else if (supportChannel.equals("YSDK")){
                return "yj_pay_frame_ysdk";
            }
        }
        return "yj_pay_frame_default";
    }

    @Override
    public String agreementLayout() {
        return "yj_register_agreement";
    }

    @Override
    public String tipLayout() {
        return "yj_tip_dialogfragment";
    }

    @Override
    public String gzhLayout() {
        return "hx_view_gzh";
    }

    @Override
    public String commonWebLayout() {
        return "yj_activity_web";
    }

    @Override
    public String giftFtagmentLayout() {
        return "yj_personcenter_gift_fragment";
    }

    @Override
    public String giftFragmentItemLayout() {
        return "yj_listview_fragment_personcenter_gift";
    }

    @Override
    public String msgItemLayout() {
        return "yj_listview_fragment_personcenter_msg";
    }

    @Override
    public String quitPayLayout() {
        return "pelrovio_dialog_urge_reason";
    }

    @Override
    public String registerCommonLayout() {
        return "";
    }

    @Override
    public String healTipLayout() {
        // Shares its layout name with tipLayout.
        return "yj_tip_dialogfragment";
    }

    @Override
    public String webDialogLayout() {
        return "dy_activity_web";
    }

    /**
     * Final, so subclasses cannot change how ids are looked up. Each call fetches a loader from
     * ResLoader.get using this instance's context field, which DyPortraitTheme's static copy does
     * not affect.
     */
    protected final ResLoader getResource() {
        return ResLoader.get(context);
    }
}
