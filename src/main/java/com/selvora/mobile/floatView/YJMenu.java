/*
 * Builds a floating-ball popup menu whose buttons are keyed by integer item codes: 16 home page,
 * 32 messages, 48 gift, 64 the suggest button and 80 the gzh button. Left and right variants look
 * up the same buttons under side-specific ids. Show mode 101 uses a dialog layout with account
 * views, and mode 102 also wires fragment pages to the radio group. setupView registers clicks,
 * fills menuList, then applies each item's visibility and tip status from floatView; refreshView
 * repeats that after user or extra changes. Every tip change recomputes the ball's red point.
 */
package com.selvora.mobile.floatView;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.mobile.fragment.YJBaseDialogFragment;
import com.selvora.mobile.fragment.YJGiftDialogFragment;
import com.selvora.mobile.fragment.YJHomeDialogFragment;
import com.selvora.mobile.fragment.YJMsgDialogFragment;
import com.selvora.mobile.fragment.YJOnlineServiceDialogFragment;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.widget.FlowRadioGroup;
import com.selvora.mobile.widget.TipRadioButton;
import com.selvora.mobile.widget.YJInnerViewOperator;
import com.selvora.theme.YJThemeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YJMenu extends BaseMenu {


    /**
     * Reassigned by whichever of getLeftMenuView or getRightMenuView runs; resizeView and
     * getMenuGroupParams use it only when it is a FlowRadioGroup.
     */
    protected RadioGroup mRGroup;
    protected View mRbtnHomepage, mRbtnMSG, mRbtnGift, mRbtnDownload, mRbtnGzh, mBtnClose;
    /**
     * Assigned only in getDialogView, so they stay null unless the dialog layout was built.
     */
    protected TextView tvAccount, tvAccountId, gzhTitle;
    protected View layoutAccountId;
    protected LinearLayout gzhInfoTipLL;
    /**
     * Item code to button map built by initMenus; before it exists getMenuItem returns null and
     * getMenuItemByView returns 0.
     */
    private Map<Integer, View> menuList;
    /**
     * Item codes whose tip status onClick leaves unchanged; each initNotAutoChangeStatusItems call
     * appends 32 again, which contains() tolerates.
     */
    private List<Integer> notAutoChangeStatusItems;
    /**
     * Options read by refreshView (wxgzh_title_info) and isShowAccountId (is_show_userid).
     */
    protected Bundle extra;
    /**
     * Item code to page fragment, filled by initFragView, which runs only in show mode 102.
     */
    private SparseArray<Fragment> mFragmentSparseArray;
    public YJMenu(Context context, PopupWindow.OnDismissListener dismissListener, IFloatView floatView, int locationType) {
        super(context, dismissListener, floatView, locationType);
    }

    public YJMenu(Context context, PopupWindow.OnDismissListener dismissListener, IFloatView floatView, int locationType, int showMode) {
        super(context, dismissListener, floatView, locationType, showMode);
    }

    @Override
    public void setExtra(Bundle extra) {
        // Redraws at once so the gzh title and account id follow the new bundle.
        this.extra = extra;
        refreshView();
    }

    @Override
    protected View getLeftMenuView() {
        View view = getMenuLayout();
        // Only the side built last keeps its views in these fields, since getRightMenuView assigns
        // the same fields from right-side ids.
        mRGroup = (RadioGroup) view.findViewById(ResLoader.get(context).id("gr_rg_float_radiogroup_left"));
        mRbtnHomepage = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_homepage_left"));
        mRbtnMSG = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_msg_left"));
        mRbtnGift = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_gift_left"));
        mRbtnDownload = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_suggest_left"));
        mRbtnGzh = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_gzh_left"));
        // Mode 102 attaches fragment pages to the group, passing the home page code 16 as default.
        if (getShowMode() == 102) {
            initFragView(16);
        }
        return view;
    }

    @Override
    protected View getRightMenuView() {
        View view = getMenuLayout();
        mRGroup = (RadioGroup) view.findViewById(ResLoader.get(context).id("gr_rg_float_radiogroup_right"));
        mRbtnHomepage = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_homepage_right"));
        mRbtnMSG = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_msg_right"));
        mRbtnGift = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_gift_right"));
        mRbtnDownload = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_suggest_right"));
        mRbtnGzh = view.findViewById(ResLoader.get(context).id("gr_rbtn_float_gzh_right"));
        if (getShowMode() == 102) {
            initFragView(16);
        }
        return view;
    }

    /**
     * 获取menu布局，包括普通样式和dialog样式的加载
     */
    protected View getMenuLayout() {
        View view;
        // Mode 101 takes the dialog layout, which also looks up the close and account views; other
        // modes inflate the theme's layout for the current locationType.
        if (getShowMode() == 101) {
            view = getDialogView();
        } else {
            view = LayoutInflater.from(context).inflate(ResLoader.get(context).layout(YJThemeFactory.get().floatViewMenu(locationType)), null, false);
        }
        // The extension can adjust the fresh layout before the caller looks up buttons in it.
        if (extMenuView != null) {
            extMenuView.setupMenuView(view,this);
        }
        return view;
    }

    protected void initFragView(int defaultFrag) {
        // A new table is built on every call; pages for 16, 32, 48 and 64 come from each fragment
        // class's getInstance, and 80 has no page.
        mFragmentSparseArray = new SparseArray<>();
        mFragmentSparseArray.append(16, YJHomeDialogFragment.getInstance());
        mFragmentSparseArray.append(64, YJOnlineServiceDialogFragment.getInstance());
        mFragmentSparseArray.append(48, YJGiftDialogFragment.getInstance());
        mFragmentSparseArray.append(32, YJMsgDialogFragment.getInstance());

        mRGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The pages are keyed by menu item, so the checked button's view id is turned into
                // its item first. An item without a page (e.g. 80) changes no page.
                Fragment page = mFragmentSparseArray.get(getMenuItemByView(group.findViewById(checkedId)));
                if (page != null) {
                    // The page replaces whatever sits in the dy_normal_leftbg_fragment container
                    // and is not added to the back stack.
                    getActivity().getFragmentManager().beginTransaction().replace(ResLoader.get(context).id("dy_normal_leftbg_fragment"), page).commit();
                }
            }
        });
        getActivity().getFragmentManager();
        YJBaseDialogFragment yjBaseDialogFragment = (YJBaseDialogFragment) mFragmentSparseArray.get(defaultFrag);
    }

    protected View getDialogView() {
        View dialogView = LayoutInflater.from(context).inflate(ResLoader.get(context).layout(
                getDialogLayoutName()), null, false);
        mBtnClose = dialogView.findViewById(ResLoader.get(context).id("yj_new_float_dialog_btn_close"));
        // Dialog layouts may name the close button either way; if neither id exists mBtnClose
        // stays null, which setupView and onClick allow for.
        if (mBtnClose == null) {
            mBtnClose = dialogView.findViewById(ResLoader.get(context).id("gr_dialog_title_bar_button_right"));
        }
        // Any of these may be missing from a given layout; refreshView checks them for null before
        // writing.
        tvAccount = (TextView) dialogView.findViewById(ResLoader.get(context).id("yj_new_float_dialog_text_account_name"));
        tvAccountId = (TextView) dialogView.findViewById(ResLoader.get(context).id("hx_tv_user_id"));
        layoutAccountId = dialogView.findViewById(ResLoader.get(context).id("hx_ll_user_id"));
        gzhInfoTipLL = (LinearLayout) dialogView.findViewById(ResLoader.get(context).id("ll_gzh_gg_layout"));
        gzhTitle = (TextView) dialogView.findViewById(ResLoader.get(context).id("ll_gzh_tv_foucsed_red"));
        TextView dialogTitle = (TextView) dialogView.findViewById(ResLoader.get(context).id("yj_tv_dialog_title"));
        if (dialogTitle != null)
            dialogTitle.setText("功能");

        return dialogView;
    }


    /**
     * 每行显示的列数
     */
    protected int getColumnCount() {
        // resizeView passes this to FlowRadioGroup as its column limit; subclasses override it and
        // getColumnOffset to reshape the grid.
        return 3;
    }

    protected int getColumnOffset() {
        return 0;
    }

    /**
     * dialog样式的布局名称
     */
    protected String getDialogLayoutName() {
        // Location 0 is passed to the theme, so the dialog layout does not depend on which side
        // the ball is on.
        return YJThemeFactory.get().floatViewMenu(0);
    }

    @Override
    protected final void afterInit() {
        // Dialog mode turns off outside touch and focus before the grid is sized.
        if (getShowMode() == 101) {
            setOutsideTouchable(false);
            setFocusable(false);
        }
        // Sizing runs before onDrawnLayout, so subclass hooks see the final column limit and
        // offset.
        resizeView();
        onDrawnLayout();
    }

    private void resizeView() {
        if (mRGroup != null && mRGroup instanceof FlowRadioGroup) {
            ((FlowRadioGroup) mRGroup).setMaxColumn(getColumnCount());
            ((FlowRadioGroup) mRGroup).setxOffset(getColumnOffset());

            mRGroup.postInvalidate();
            if (extMenuView != null) {
                FlowRadioGroup group = (FlowRadioGroup) mRGroup;
                // The extension receives the column and row counts the group reports after the new
                // limits are set.
                extMenuView.onDrawnMenuLayout(group.getMaxColumn(), group.getMaxRow());
            }
        }
    }

    @Override
    public Map<View, FlowRadioGroup.GroupParams> getMenuGroupParams() {
        if (mRGroup != null && mRGroup instanceof FlowRadioGroup) {
            ((FlowRadioGroup) mRGroup).refreshGroupParams();
            return ((FlowRadioGroup) mRGroup).getParams();
        } else {
            return super.getMenuGroupParams();
        }
    }


    /**
     * Empty hook run last in afterInit, for subclasses.
     */
    protected void onDrawnLayout() {
    }

    /**
     * 初始化按钮点击事件监听器
     */
    @Override
    protected void setupView() {
        // These five buttons are used without null checks, so the layout must contain them; the
        // close button and tip bar are optional.
        mRbtnHomepage.setOnClickListener(this);
        mRbtnMSG.setOnClickListener(this);
        mRbtnGift.setOnClickListener(this);
        mRbtnGzh.setOnClickListener(this);
        mRbtnDownload.setOnClickListener(this);
        if (mBtnClose != null) {
            mBtnClose.setOnClickListener(this);
        }

        if (gzhInfoTipLL != null) {
            gzhInfoTipLL.setOnClickListener(this);
        }
        // disposeItems finds buttons through menuList, so initMenus must run before it.
        initMenus();
        initNotAutoChangeStatusItems();
        disposeItems();
    }

    protected Map<Integer, View> initMenus() {
        if (menuList == null) {
            menuList = new HashMap<>();
        }
        // Re-running puts the same keys again, replacing rather than adding entries; the extension
        // may add or replace items afterwards.
        menuList.put(16, mRbtnHomepage);
        menuList.put(32, mRbtnMSG);
        menuList.put(48, mRbtnGift);
        menuList.put(64, mRbtnDownload);
        menuList.put(80, mRbtnGzh);
        if (extMenuView != null) {
            extMenuView.putMenuItem(this, menuList);
        }
        return menuList;
    }

    protected void disposeItems() {
        // Each call re-reads visibility and status from floatView; 96 has no button in initMenus,
        // so unless the extension registered one, its call changes nothing.
        initItem(80);
        initItem(16);
        initItem(32);
        initItem(48);
        initItem(96);
        if (extMenuView != null) {
            extMenuView.disposeMenuItems(floatView, this);
        }
    }

    protected List<Integer> initNotAutoChangeStatusItems() {
        if (notAutoChangeStatusItems == null) {
            notAutoChangeStatusItems = new ArrayList<>();
        }
        // Message tips (32) survive a click; tips of other items are switched off by onClick.
        notAutoChangeStatusItems.add(32);
        return notAutoChangeStatusItems;
    }

    @Override
    public void refreshView() {
        // With no current user the account fields keep their previous text.
        LoginResultBean userInfo = floatView.getCurrentUser();
        if (tvAccount != null && userInfo != null) {
            tvAccount.setText(userInfo.getUname());
        }
        // The title text is set only when extra carries a non-empty wxgzh_title_info.
        if (gzhTitle != null && extra != null && !TextUtils.isEmpty(extra.getString("wxgzh_title_info"))) {
            gzhInfoTipLL.setVisibility(View.GONE);//屏蔽公众号提示
            //显示公众号提示语
            gzhTitle.setText(extra.getString("wxgzh_title_info"));
        } else if (gzhInfoTipLL != null) {
            gzhInfoTipLL.setVisibility(View.GONE);
        }
        if (layoutAccountId != null && tvAccountId != null && userInfo != null) {
            // The id row is shown only when extra sets is_show_userid to true.
            if (isShowAccountId()) {
                layoutAccountId.setVisibility(View.VISIBLE);
                tvAccountId.setText(userInfo.getUid());
            } else {
                layoutAccountId.setVisibility(View.GONE);
            }
        }
        // Reapplies item visibility and tips, since floatView's state may have changed since
        // setup.
        disposeItems();
    }

    protected boolean isShowAccountId() {
        if (extra != null) {
            // Missing key or null extra both mean the id stays hidden.
            return extra.getBoolean("is_show_userid", false);
        }
        return false;
    }

    @Override
    public final void notifyItem(int item) {
        // Lets floatView push one item, e.g. notifyItem(48) re-reads both visibility and status
        // for the gift button.
        initItem(item);
    }

    protected void initItem(int item) {
        setVisible(getMenuItem(item), floatView.getMenuVisible(item));
        updateItemStatus(item, floatView.getMenuStatus(item));
    }

    @Override
    public void onClick(View v) {
        // Game type metadata 1 takes the action-sending path; any other value opens the inner user
        // center.
        if(Utils.getIntFromMateData(context, "YJSDK_GAME_TYPE")==1){
            if (isAutoClose) {
                dismiss();
            }
            // Resolved before dispatch so the tip can be cleared afterwards; the close button and
            // tip bar are not in menuList and give 0, which skips that step.
            int itemIndex = getMenuItemByView(v);
            if (v == mRbtnHomepage) {
                sendAction(116, null);
            } else if (v == mRbtnMSG) {
                sendAction(117, null);
            } else if (v == mRbtnGift) {
                sendAction(118, null);
            } else if (v == mRbtnDownload) {
                sendAction(119, null);
            } else if (mBtnClose != null && v == mBtnClose) {
                close();
            } else if (v == mRbtnGzh) {
                sendAction(304, null);
            } else if (v == gzhInfoTipLL) {
                // Acts as a tap on the gzh button: onClick runs again with mRbtnGzh, and that call
                // sends 304.
                mRbtnGzh.performClick();
            }
            if (extMenuView != null) {
                extMenuView.onMenuViewClick(v, this);
            }
            if (v != null && itemIndex != 0) {
                // E.g. a gift tap gives 48, not in the list, so its status becomes false; a
                // message tap gives 32 and keeps its status.
                if (!notAutoChangeStatusItems.contains(itemIndex)) {
                    floatView.changeMenuStatus(itemIndex, false);
                }
            }
        }else {
            // 打开内置用户中心，并指定要显示的页面
            YJInnerViewOperator.getInstance().toShowView(context, -1, 600,null);
            // Each button stores its own page index in YJState; the gzh button and tip bar send
            // 304 instead.
            if (v==mRbtnHomepage){
                YJState.get().pageIndex=10009;
            }else if (v==mRbtnMSG){
                YJState.get().pageIndex=10010;
            }else if (v==mRbtnGift){
                YJState.get().pageIndex=10011;
            }else if (v==mRbtnDownload){
                YJState.get().pageIndex=10012;
            }else if(v==mRbtnGzh||v == gzhInfoTipLL){
                sendAction(304, null);
            }
            // This path always dismisses the menu and calls isFloatHint with false and 10024 as
            // given.
            dismiss();
            floatView.getFloatViewTouchListener().isFloatHint(false, 10024);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (getShowMode() == 101) {
            // Dialog mode sets the window background alpha to 0.9 once the popup is shown.
            setWindowBackgroundAlpha(0.9f);
        }
    }

    @Override
    public void updateItemStatus(int item, boolean status) {
        // Unknown codes and buttons that are not TipRadioButton are ignored by changeTipStatus.
        changeTipStatus(getMenuItem(item), status);
    }

    protected View getMenuItem(int item) {
        return menuList != null ? menuList.get(item) : null;
    }

    /**
     * Compares by identity, so only the exact button instances match; null or unknown views give
     * 0, which initMenus never uses as a key.
     */
    protected int getMenuItemByView(View view) {
        if (menuList != null) {
            for (Map.Entry<Integer, View> entry : menuList.entrySet()) {
                if (view != null && view == entry.getValue()) {
                    return entry.getKey();
                }
            }
        }
        return 0;
    }

    protected final void changeTipStatus(View view, boolean status) {
        if (view != null && view instanceof TipRadioButton) {
            ((TipRadioButton) view).changeTipStatus(status);
            // Any single tip change recomputes the ball's red point from all buttons.
            updateFloatViewRedTip();
        }
    }

    /**
     * 检测MENU的状态，是否有一个为true则该悬浮球红点提示
     */
    private void updateFloatViewRedTip() {
        // The red point is on when any tip button shows a tip or a count above zero; with an
        // absent or empty map the red point is left as it was.
        if (menuList != null && menuList.size() > 0) {
            boolean isTip = false;
            for (View item : menuList.values()) {
                if (item != null && item instanceof TipRadioButton) {
                    if (((TipRadioButton) item).isShowTip() || ((TipRadioButton) item).getTipNumber() > 0) {
                        isTip = true;
                        break;
                    }
                }
            }
            floatView.setRedPoint(isTip);
        }
    }

    @Override
    public void setItemVisible(int item, boolean visible) {
        setVisible(getMenuItem(item), visible);
    }

    @Override
    public void setTipNumber(int item, int number) {
        View view = getMenuItem(item);
        if (view != null && view instanceof TipRadioButton) {
            ((TipRadioButton) view).changeTipStatus(number > 0);
            ((TipRadioButton) view).setTipNumberText(number, 0, 0, 0, 0);
            updateFloatViewRedTip();
        }
    }

    protected final void setVisible(View view, boolean visible) {
        if (view != null) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a hidden item takes no space in the group's
                // layout.
                view.setVisibility(View.GONE);
            }
        }
    }
}
