/*
 * Builds the account-and-password login panel: on construction it loads the saved account history,
 * then finds and wires the input fields, checkboxes, customer-service rows and a drop-down list of
 * past accounts. Every click goes through onClick, which checks which view was clicked and then
 * edits the fields, toggles the history popup, hands control to the IClickCallback, opens the
 * forget-password dialog, or sends the login request. The popup, LoginHistoryAdapter and the two
 * focus listeners share mList, pop and isShow, so the popup's state and those fields must agree. A
 * successful login stores the session in DdyBaseInfo and saves both checkbox states before
 * DdyLoginControl takes over.
 */
package com.cybevel.mobile.gamesdk.login;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevel.mobile.R;
import com.cybevel.mobile.gamesdk.base.LoginInfo;
import com.cybevel.mobile.gamesdk.dialog.ForgetPwdDialog;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.DdyConnectSDK;
import com.cybevel.mobile.sdk.DdyLoginControl;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.model.LoginReturn;
import com.cybevel.mobile.sdk.net.service.LoginService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.SPUtils;
import com.cybevel.mobile.sdk.util.ToastUtils;
import com.cybevel.mobile.tanwanreport.TwReportUtil;

import java.util.List;

public class LoginByAccountView extends FrameLayout implements View.OnClickListener {

    private View mView;

    private TextView mLoginByPhoneTv;
    private TextView mRegistTv;
    private TextView mForgetTv;
    private Button mLoginConfirmBtn;
    private LinearLayout mAccountLayout, mCustomerll, mCustomerQQll;

    private EditText mUserNameEt;
    private EditText mUserPwdEt;
    private CheckBox mRememberPsdBox;
    private CheckBox mAutoLoginBox;
    private ImageView mUserDelImg;
    private ImageView mPwdDelImg;
    private ImageView mAccountMoreImg;
    private TextView mQQTextView, mPhoneTextView;
    private LinearLayout mCustomerPhonell;

    /**
     * pop is built only by clickMore and set back to null by closePopWindow. isShow is what
     * clickMore toggles on, so every path that dismisses the popup also clears it.
     */
    private PopupWindow pop;
    private boolean isShow = false;
    private Activity mActivity;
    private LoginHistoryAdapter mAdapter;
    private ListView mListView;
    private IClickCallback mIClickCallback;
    /**
     * mList is loaded once in setLoginData and the adapter deletes from it in place, so the popup
     * always shows this same list. lastLoginInfo is read only when mList is non-empty.
     */
    private List<LoginInfo> mList;
    private LoginInfo lastLoginInfo;

    /**
     * setLoginData must run before initView, because initView reads mList and lastLoginInfo to
     * prefill the fields.
     */
    public LoginByAccountView(Activity context, IClickCallback iClickCallback) {
        super(context);
        mActivity = context;
        mView = inflate(context, R.layout.ddy_login_account, this);
        this.mIClickCallback = iClickCallback;
        setLoginData();
        initView();
    }

    /**
     * Does nothing when there is no saved account. The adapter and ListView are built on the first
     * call only; after closePopWindow has dropped pop, a later call reuses them and wraps them in
     * a new PopupWindow.
     */
    private void clickMore() {
        if (mList != null && mList.size() >= 1) {
            if (pop == null) {

                if (mAdapter == null) {
                    mAdapter = new LoginHistoryAdapter();
                    mListView = new ListView(mActivity);
                    mListView.setFooterDividersEnabled(true);
                    mListView.setHeaderDividersEnabled(true);
                    // Empty header and footer views, together with the two divider flags above,
                    // add a divider above the first row and below the last.
                    mListView.addHeaderView(new View(mActivity));
                    mListView.addFooterView(new View(mActivity));
                    mListView.setBackgroundColor(Color.TRANSPARENT);
                    mListView.setCacheColorHint(Color.WHITE);
                    mListView.setVerticalFadingEdgeEnabled(false);
                    mListView.setHorizontalFadingEdgeEnabled(false);
                    mListView.setDivider(ContextCompat.getDrawable(getContext(), RUtil.addRInfo(mActivity, "drawable",
                            "ddy_divider")));
                    mListView.setDividerHeight(RUtil.dip2px(mActivity, 0.5f));
                    mListView.setAdapter(mAdapter);
                }
                // The popup matches the account row's width and is 2.5 times its height, with the
                // fraction truncated: a 40px row gives a 100px popup, a 45px row gives 112px.
                pop = new PopupWindow(mListView, mAccountLayout.getWidth(), (int) (mAccountLayout.getHeight() * 2.5));
                pop.setOutsideTouchable(true);
                // Focusable, so a tap outside the list (the more button too) only closes it, and
                // isShow follows every close.
                pop.setFocusable(true);
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        isShow = false;
                    }
                });
                pop.showAsDropDown(mAccountLayout);
                isShow = true;
            } else {
                // When pop already exists, a click toggles it: it is dismissed if showing,
                // otherwise shown again under the same anchor.
                if (isShow) {
                    pop.dismiss();
                    isShow = false;
                } else if (!isShow) {
                    pop.showAsDropDown(mAccountLayout);
                    isShow = true;
                }
            }
        }

    }

    /**
     * Only acts while the popup is showing. It then drops the reference, so the next clickMore
     * builds a fresh popup sized from the account row's size at that moment.
     */
    private void closePopWindow() {
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }

    private void initView() {
        // Reports step code 30 each time the panel is built.
        TwReportUtil.getInstantce().ods_sdk_step_log(30);
        mLoginByPhoneTv = mView.findViewById(R.id.ddy_login_by_phonenum);
        mLoginByPhoneTv.setOnClickListener(this);
        mQQTextView = mView.findViewById(R.id.ddy_login_cf_qq);
        mQQTextView.setOnClickListener(this);
        mPhoneTextView = mView.findViewById(R.id.ddy_login_cf_phone);
        mPhoneTextView.setOnClickListener(this);
        mCustomerll = mView.findViewById(R.id.ddy_login_customer_ll);
        mCustomerQQll = mView.findViewById(R.id.ddy_login_customer_qq_ll);
        mCustomerPhonell = mView.findViewById(R.id.ddy_login_customer_phone_ll);
        // Each customer-service row is hidden when its value is empty or "0", and the whole block
        // is hidden when both rows are hidden or there is no customer object. The QQ click handler
        // depends on this, since it can only fire when gCustomerObj was non-null here.
        if (DdyBaseInfo.gCustomerObj != null) {
            if (TextUtils.isEmpty(DdyBaseInfo.gCustomerObj.getKfq()) || DdyBaseInfo.gCustomerObj.getKfq().equals("0")) {
                mCustomerQQll.setVisibility(GONE);
            } else {
                mQQTextView.setText(DdyBaseInfo.gCustomerObj.getKfq());
                mQQTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                mQQTextView.getPaint().setAntiAlias(true);//抗锯齿
            }
            if (TextUtils.isEmpty(DdyBaseInfo.gCustomerObj.getKft()) || DdyBaseInfo.gCustomerObj.getKft().equals("0")) {
                mCustomerPhonell.setVisibility(GONE);
            } else {
                mPhoneTextView.setText(DdyBaseInfo.gCustomerObj.getKft());
                mPhoneTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                mPhoneTextView.getPaint().setAntiAlias(true);//抗锯齿
            }
            if (mCustomerQQll.getVisibility() == GONE && mCustomerPhonell.getVisibility() == GONE) {
                mCustomerll.setVisibility(GONE);
            }
        } else {
            mCustomerll.setVisibility(GONE);
        }

        mRegistTv = mView.findViewById(R.id.ddy_login_to_regist);
        mRegistTv.setOnClickListener(this);
        mForgetTv = mView.findViewById(R.id.ddy_login_forget_password);
        mForgetTv.setOnClickListener(this);
        mLoginConfirmBtn = mView.findViewById(R.id.ddy_btn_login_account);
        mLoginConfirmBtn.setOnClickListener(this);
        mUserNameEt = mView.findViewById(R.id.ddy_account_login_account);
        mUserPwdEt = mView.findViewById(R.id.ddy_account_login_password);
        // The saved type flag defaults to false when it is absent. The fields are prefilled from
        // lastLoginInfo only when history exists and this flag is false.
        boolean loginByPhone = (boolean) SPUtils.get(mActivity, "ddysdk.xml", "ddy_logintype", false);
        if (mList != null && mList.size() != 0 && !loginByPhone) {
            mUserNameEt.setText(lastLoginInfo.getU());
            mUserPwdEt.setText(lastLoginInfo.getP());
        }
        mRememberPsdBox = mView.findViewById(RUtil.addRInfo(mActivity, "id", "ddy_cb_remember_pad"));
        mAutoLoginBox = mView.findViewById(RUtil.addRInfo(mActivity, "id", "ddy_cb_auto_login"));
        // Both boxes start checked on every build; saved values for them are not read here.
        mRememberPsdBox.setChecked(true);
        mAutoLoginBox.setChecked(true);
        // Unchecking remember-password also unchecks auto-login. Checking it again does not
        // restore auto-login, and unchecking auto-login alone leaves remember-password as it is.
        mRememberPsdBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    mAutoLoginBox.setChecked(false);
                }

            }
        });

        // This row anchors the history popup, and its laid-out width and height set the popup's
        // size in clickMore.
        mAccountLayout = mView.findViewById(RUtil.addRInfo(mActivity, "id", "ddy_linearlayout_account"));
        mUserDelImg = mView.findViewById(RUtil.addRInfo(mActivity, "id", "ddy_login_del_account"));
        mUserDelImg.setOnClickListener(this);
        mPwdDelImg = mView.findViewById(RUtil.addRInfo(mActivity, "id", "ddy_login_del_password"));
        mPwdDelImg.setOnClickListener(this);
        mAccountMoreImg = mView.findViewById(RUtil.addRInfo(mActivity, "id", "ddy_account_login_more"));
        mAccountMoreImg.setOnClickListener(this);
        // Any focus change on either field closes the history popup. The delete icon appears only
        // when a field gains focus with non-empty text and hides when it loses focus. Otherwise
        // only onClick changes the icon's visibility.
        mUserNameEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String account = mUserNameEt.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (account != null && !account.equals("")) {
                        mUserDelImg.setVisibility(VISIBLE);
                    }
                } else {
                    mUserDelImg.setVisibility(GONE);
                }
            }
        });

        mUserPwdEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = mUserPwdEt.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (password != null && !password.equals("")) {
                        mPwdDelImg.setVisibility(VISIBLE);
                    }
                } else {
                    mPwdDelImg.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Both values come from DdyLoginControl; getLastLoginInfo is given the list just loaded, so
     * the two stay consistent.
     */
    private void setLoginData() {
        mList = DdyLoginControl.getInstance().getAllHistoryAccount(mActivity);
        lastLoginInfo = DdyLoginControl.getInstance().getLastLoginInfo(mActivity, mList);
    }

    /**
     * Checks only length and null: the account needs at least 4 characters and the password at
     * least 6. The first failing check returns with its own toast, so "abc" with an empty password
     * shows only the account message.
     */
    public boolean checkLoginInputText(String account, String password) {
        if (account == null || account.length() < 4) {
            Toast.makeText(getContext(), "账号应为4–20个数字，字母或下划线", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (password == null || password.length() < 6) {
            Toast.makeText(getContext(), "账号密码错误！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        if (v == mUserDelImg) {
            // Clearing the account also clears the password, because a password is useless without
            // its account.
            mUserNameEt.setText("");
            mUserPwdEt.setText("");
            mUserDelImg.setVisibility(GONE);
        } else if (v == mPwdDelImg) {
            mUserPwdEt.setText("");
            mPwdDelImg.setVisibility(GONE);
        } else if (v == mAccountMoreImg) {
            clickMore();
        } else if (v == mLoginByPhoneTv) {
            // Switching to phone login and to registration both report step code 40 before handing
            // off to the callback.
            TwReportUtil.getInstantce().ods_sdk_step_log(40);
            mIClickCallback.onClickPhoneLogin();
        } else if (v == mRegistTv) {
            TwReportUtil.getInstantce().ods_sdk_step_log(40);
            mIClickCallback.onClickRegister();
        } else if (v == mForgetTv) {
            TwReportUtil.getInstantce().ods_sdk_step_log(110);
            ForgetPwdDialog forgetPwdDialog = new ForgetPwdDialog();
            forgetPwdDialog.show(mActivity.getFragmentManager(), "forgetPwdDialog");
        } else if (mLoginConfirmBtn == v) {
            // The fields are read once at click time and captured as finals, so the success
            // callback uses these exact values even if the fields change while the request is
            // running.
            final String account = mUserNameEt.getText().toString();
            final String password = mUserPwdEt.getText().toString();
            if (checkLoginInputText(account, password)) {
                TwReportUtil.getInstantce().ods_sdk_step_log(90);
                DdyLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
                // Shows the loading dialog, then sends the request; onError forwards the server
                // code and message unchanged to DdyConnectSDK.loginFail.
                LoginService.getInstance().login(account, password, new HttpCallBack<LoginReturn>(LoginReturn.class) {

                    @Override
                    protected void onError(int code, String msg) {
                        DdyConnectSDK.getInstance().loginFail(code, msg);
                    }

                    @Override
                    protected void onSuccess(LoginReturn t) {
                        // The session is stored first, then both checkbox states are saved. The
                        // states are read when the response arrives, not at click time, and the
                        // same remember flag goes to startFloatViewService.
                        DdyBaseInfo.gSessionObj = t;
                        SPUtils.put(mActivity, "ddysdk.xml", "isautologin", mAutoLoginBox.isChecked());
                        SPUtils.put(mActivity, "ddysdk.xml", "savepsd", mRememberPsdBox.isChecked());
                        DdyLoginControl.getInstance().startFloatViewService(mActivity, account, password, mRememberPsdBox.isChecked(), false);
                    }
                });
            }
        } else if (mQQTextView == v) {
            // An empty link or a link made only of digits, such as "12345", means no usable link,
            // so the getKfq() value is copied to the clipboard instead. Any other link is opened
            // with ACTION_VIEW, and a failure to start an activity is caught and shown as a toast.
            if (TextUtils.isEmpty(DdyBaseInfo.gCustomerObj.getKfq_url()) || DdyBaseInfo.gCustomerObj.getKfq_url().matches("[0-9]+")) {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("kkk", DdyBaseInfo.gCustomerObj.getKfq()));
                Toast.makeText(mActivity, "QQ复制成功！", Toast.LENGTH_SHORT).show();

            } else {
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DdyBaseInfo.gCustomerObj.getKfq_url() + "")));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.toastShow(mActivity, "未安装手Q或安装的版本不支持");
                }
            }
        } else if (mPhoneTextView == v) {
            try {
                // 拨号：激活系统的拨号组件
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneTextView.getText().toString().trim()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent); // 激活Activity组件
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("pelrovio", "Intent.ACTION_DIAL:  " + e.getMessage().toString());
                ToastUtils.toastShow(mActivity, "该设备暂不支持电话功能");
            }
        }
    }


    /**
     * Adapts mList to the popup rows. getItem returns null, so rows are identified by position
     * only.
     */
    class LoginHistoryAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Every refresh calls getCount, so deleting the last account closes an open popup at
            // the next notifyDataSetChanged.
            if (mList.size() == 0 && pop != null && pop.isShowing()) {
                pop.dismiss();
            }
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled: a new view is inflated and its children looked up only when there
            // is no convertView; otherwise the Holder comes back from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(RUtil.addRInfo(mActivity, "layout", "ddy_login_history_popup"), null);
                holder = new Holder();
                holder.accountTextView = convertView.findViewById(RUtil.addRInfo(mActivity, "id",
                        "ddy_history_account"));
                holder.image = convertView.findViewById(RUtil.addRInfo(mActivity, "id",
                        "ddy_account_is_select"));
                holder.iv_del_account = convertView.findViewById(RUtil.addRInfo(mActivity, "id",
                        "ddy_iv_del_account"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                // The row and each of its children get the row position as their view id, set
                // again every time the row is rebound.
                convertView.setId(position);
                holder.setId(position);
                holder.accountTextView.setText(mList.get(position).getU());
                final String name = mList.get(position).getU();
                final String password = mList.get(position).getP();
                // The marker shows only on the row whose getU() value exactly equals the current
                // account text. The account-row click below refreshes the list so the marker
                // moves.
                if (name.equals(mUserNameEt.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }
                holder.accountTextView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Picking an account fills both fields from the history entry and closes
                        // the popup. isShow is cleared here as well as by the dismiss listener.
                        pop.dismiss();
                        mUserNameEt.setText(name);
                        mUserPwdEt.setText(password);
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
                holder.iv_del_account.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The row is removed only if removeHistoryAccount reports success. If the
                        // deleted account is the one in the field (compared after trimming), both
                        // fields and the delete icon are cleared.
                        boolean del = DdyLoginControl.getInstance().removeHistoryAccount(mActivity, name);
                        if (del) {
                            if (name.equals(mUserNameEt.getText().toString().trim())) {
                                mUserNameEt.setText("");
                                mUserPwdEt.setText("");
                                mUserDelImg.setVisibility(View.GONE);
                            }
                            // Removes by the position this row was bound to, then refreshes, which
                            // rebinds every row to its new position.
                            mList.remove(position);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            return convertView;

        }

        /**
         * Keeps the three child views of a recycled row so getView does not look them up again;
         * setId sets the same id on all three.
         */
        class Holder {
            TextView accountTextView;
            ImageView image;
            ImageView iv_del_account;

            void setId(int id) {
                accountTextView.setId(id);
                image.setId(id);
                iv_del_account.setId(id);
            }

        }

    }

}
