/*
 * Runs the SDK's account login and keeps its saved credentials. Past accounts and their MD5-hashed
 * passwords are kept in the "account.xml" preferences, pruned to at most five on insert. The last
 * login's account, password and login type are kept in "ddysdk.xml" through SPUtils. Each login
 * path (startAutoLogin, registerSuccess and the login dialog) calls LoginService and puts the
 * returned session into the shared DdyBaseInfo.gSessionObj. It then calls startFloatViewService,
 * which closes the dialog, starts the floating view, saves credentials and hands a JSON login
 * result to DdyConnectSDK. gSessionObj must be set before either startFloatViewService overload
 * runs, because both read it directly.
 */
package com.cybevel.mobile.sdk;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevel.mobile.adreport.DDYReportSDk;
import com.cybevel.mobile.gamesdk.base.LoginInfo;
import com.cybevel.mobile.gamesdk.dialog.DdyLoginDialog;
import com.cybevel.mobile.gamesdk.dialog.RegisterQuickDialog;
import com.cybevel.mobile.gamesdk.floatview.FloatView;
import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.gamesdk.widget.DdyLoadingDialog;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.model.LoginReturn;
import com.cybevel.mobile.sdk.net.service.LoginService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;
import com.cybevel.mobile.sdk.util.DdyEncryptUtils;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.SPUtils;
import com.cybevel.mobile.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DdyLoginControl {

    /**
     * Single shared instance, created lazily in getInstance without any locking.
     */
    private static DdyLoginControl mLoginControl;

    /**
     * Static, so one dialog instance is shared across calls and activities; showLoginDialog
     * creates or replaces it and both startFloatViewService overloads dismiss it.
     */
    private static DdyLoginDialog mLoginDialog;

    /**
     * Holds whatever fragment was last found under the "logindialog" tag when showLoginDialog
     * re-shows the dialog.
     */
    private Fragment prev;

    private static final String TAG = "DdyLoginControl";

    private DdyLoginControl() {

    }

    /**
     * 获取单例
     *
     * @return LoginControl
     */
    public static DdyLoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new DdyLoginControl();
        }
        return mLoginControl;
    }

    /**
     * 添加新的用户到已经登陆过数据中
     * 
     * @param context
     * @param username
     * @param password
     */
    public void addNewAccount(Context context, String username, String password) {
        SharedPreferences preferences = context.getSharedPreferences("account.xml", Context.MODE_PRIVATE);
        String pwd = preferences.getString(username, "");
        SharedPreferences.Editor editor = preferences.edit();
        // An empty stored value means this username is not in the history yet, so only new names
        // trigger pruning; a known name just has its password overwritten.
        if (TextUtils.isEmpty(pwd)) {
            // 说明该用户未登录过，判断历史记录是否达到了上限5个
            Map<String, ?> all = preferences.getAll();
            // 剔除上次登录账户以外的记录，直到少于5个
            Iterator<? extends Map.Entry<String, ?>> it = all.entrySet().iterator();
            // Example: five accounts are stored and "a" was the last login; the first entry that
            // is not "a" is removed, the size drops to 4 and the loop stops, so after the put
            // below the history holds five again.
            while (it.hasNext() && all.size() >= 5) {
                Map.Entry<String, ?> item = it.next();
                // The last-login account from "ddysdk.xml" is skipped, so it is never pruned.
                String lastLoginAccount = (String)SPUtils.get(context, "ddysdk.xml", "ddy_account", "");

                if (!item.getKey().equals(lastLoginAccount)) {
                    it.remove();
                    // Removing through the iterator keeps all.size() in step with the loop
                    // condition, and removing through the editor makes the deletion persist on
                    // commit.
                    editor.remove(item.getKey());
                }
            }

        }

        // Going through savedPassword means a 32-character value, such as one already read back
        // from storage, is stored as is and not hashed a second time.
        editor.putString(username, savedPassword(password));
        // commit writes synchronously before returning, so getAllHistoryAccount sees the new entry
        // right away.
        editor.commit();
    }

    /**
     * The form a password is saved in: its MD5, which the login takes as a 32-character password
     * (type 2). A value of 32 characters is taken as saved already.
     *
     * @param password
     * @return
     */
    public static String savedPassword(String password) {
        // Example: "abc123" has 6 characters and is hashed to its 32-character MD5 hex; passing
        // that hash back in returns it unchanged. A null password throws here.
        return password.length() == 32 ? password : DdyEncryptUtils.md5(password);
    }

    /**
     * 获取所有历史账号信息
     * 
     * @param context
     * @return
     */
    public List<LoginInfo> getAllHistoryAccount(Context context) {
        List<LoginInfo> userInfoList = new ArrayList<>();
        try {
            SharedPreferences preferences = context.getSharedPreferences("account.xml", Context.MODE_PRIVATE);
            Map<String, ?> map = preferences.getAll();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setU(entry.getKey());
                // The cast expects every value to be a String, as addNewAccount writes. A
                // non-String value throws, and the catch below returns only the entries collected
                // before it.
                loginInfo.setP((String)entry.getValue());
                userInfoList.add(loginInfo);
            }
        } catch (Exception e) {
            Log.e("ddy", "get history account error");
            e.printStackTrace();
        }

        // Reverses the list relative to the order in which getAll() returned the entries.
        Collections.reverse(userInfoList);

        return userInfoList;
    }

    /**
     * 获取最后一次登陆的账号信息，如果有自动登录状态，从本地存储中读取，否则，读取历史缓存数据的最后一条
     * 
     * @param context
     * @param infoList
     * @return
     */
    public LoginInfo getLastLoginInfo(Context context, List<LoginInfo> infoList) {
        LoginInfo info = new LoginInfo();
        String lastLoginAccount = (String)SPUtils.get(context, "ddysdk.xml", "ddy_account", "");
        String lastLoginPwd = (String)SPUtils.get(context, "ddysdk.xml", "ddy_password", "");
        // The stored last login is used only when both the account and the password are non-empty;
        // otherwise the method falls back to the passed list.
        if (TextUtils.isEmpty(lastLoginAccount) || TextUtils.isEmpty(lastLoginPwd)) {
            // 上次未自动登录，判断infoList是否有历史记录
            if (infoList != null && infoList.size() > 0) {
                // When the list comes from getAllHistoryAccount, its last element is the first
                // entry getAll() returned, because that list is reversed. With a null or empty
                // list, a blank LoginInfo is returned.
                info = infoList.get(infoList.size() - 1);
                Log.d(TAG, "u:" + info.getU() + ", ");
            }
        } else {
            info.setU(lastLoginAccount);
            info.setP(lastLoginPwd);
        }
        return info;
    }

    /**
     * 组装登录结果参数json
     * 
     * @param openid
     * @param sessionid
     * @param uuid
     * @return
     */
    public String gettfzLoginParam(String openid, String sessionid, String uuid, String agent_id, String site_id,
        String platflag) {
        // Builds an object with the six keys; org.json drops a key whose value is null, so a
        // missing id leaves its key out of the result.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openid", openid);
            jsonObject.put("sessionid", sessionid);
            jsonObject.put("uuid", uuid);
            jsonObject.put("agent_id", agent_id);
            jsonObject.put("site_id", site_id);
            jsonObject.put("platflag", platflag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 注册成功时登陆
     * 
     * @param activity
     * @param uname
     * @param psd
     * @param isRandomUserName
     */
    public void registerSuccess(final Activity activity, final String uname, final String psd,
        final String registerNumber, final boolean isRandomUserName) {
        // Logs in straight away with the credentials that were just registered; on failure only a
        // toast with the server error is shown.
        LoginService.getInstance().login(uname, psd, new HttpCallBack<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onError(int code, String error) {
                ToastUtils.toastShow(activity, error);
            }

            @Override
            protected void onSuccess(LoginReturn loginResponse) {
                DdyBaseInfo.gSessionObj = loginResponse;
                // For a generated username, a RegisterQuickDialog is added with the username and
                // password; commitAllowingStateLoss keeps the commit from throwing if the activity
                // has already saved its state.
                if (isRandomUserName) {
                    RegisterQuickDialog dialog = new RegisterQuickDialog(activity, uname, psd);
                    FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                    ft.add(dialog, "RegisterQuickDialog");
                    ft.commitAllowingStateLoss();
                }
                // Both flags are set to true after every successful registration login.
                SPUtils.put(activity, "ddysdk.xml", "isautologin", true);
                SPUtils.put(activity, "ddysdk.xml", "savepsd", true);
                // isSave true and isAutoLogin false mean the password is hashed, saved as the last
                // login and added to the history.
                startFloatViewService(activity, uname, psd, true, false);
            }
        });

    }

    /**
     * 移除已保存的历史记录
     * 
     * @param context
     * @param username
     * @return
     */
    public boolean removeHistoryAccount(Context context, String username) {
        boolean isRemove = false;
        try {
            SharedPreferences preferences = context.getSharedPreferences("account.xml", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Removing a name that is not stored still commits, and the method still returns true.
            editor.remove(username);
            editor.commit();
            isRemove = true;
        } catch (Exception e) {
            isRemove = false;
        }

        return isRemove;
    }

    /**
     * 显示登陆对话框
     * 
     * @param activity
     */
    public void showLoginDialog(Activity activity) {
        // On the first call the dialog is created and shown under the "logindialog" tag.
        if (mLoginDialog == null) {
            mLoginDialog = new DdyLoginDialog();
            mLoginDialog.show(activity.getFragmentManager(), "logindialog");
        } else {
            if (mLoginDialog == null) {
                mLoginDialog = new DdyLoginDialog();
                mLoginDialog.show(activity.getFragmentManager(), "logindialog");
            } else {
                // On later calls, the fragment manager is checked for a dialog still attached
                // under that tag.
                prev = activity.getFragmentManager().findFragmentByTag("logindialog");

                // When one is attached, the old instance is dismissed and a fresh one is shown;
                // otherwise the existing instance is shown again.
                if ((prev != null) || mLoginDialog == null) {
                    // An attached dialog is closed and a new one shown in its place.
                    if (mLoginDialog != null) mLoginDialog.dismissAllowingStateLoss();
                    mLoginDialog = new DdyLoginDialog();
                    mLoginDialog.show(activity.getFragmentManager(), "logindialog");
                } else {
                    // 显示对话框
                    mLoginDialog.show(activity.getFragmentManager(), "logindialog");
                }
            }

        }

    }

    /**
     * 自动登录，分快速登录和普通登录
     *
     * @param context activity
     */
    public void startAutoLogin(final Activity context, final String account, final String password) {

        // ddy_logintype is written by startFloatViewService and is true when the last saved login
        // used the quick (token) path.
        boolean isQuickLoginType = (boolean)SPUtils.get(context, "ddysdk.xml", "ddy_logintype", false);

        if (isQuickLoginType) {
            // On the quick path, the stored password is the login token saved from the previous
            // quick login.
            LoginService.getInstance().quickLogin(account, password, "", new HttpCallBack<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onError(int code, String error) {
                    DdyLoginControl.getInstance().showLoginDialog(context);
                    DdyConnectSDK.getInstance().loginFail(code,error);
                }

                @Override
                protected void onSuccess(LoginReturn loginResponse) {
                    // A reply without a username counts as a failure: a toast is shown and the
                    // login dialog is reopened, but loginFail is not reported.
                    if(loginResponse == null || TextUtils.isEmpty(loginResponse.getUname())){
                        ToastUtils.toastShow(context, "登陆失败");
                        DdyLoginControl.getInstance().showLoginDialog(context);
                    } else {
                        DdyBaseInfo.gSessionObj = loginResponse;
                        // The login token from the reply is passed as the password with
                        // isAutoLogin true, so it is stored unhashed, ddy_logintype stays true and
                        // the account is not added to the history.
                        DdyLoginControl.getInstance().startFloatViewService(context, account, String.valueOf(loginResponse.getLoginToken()), true,
                                true);
                    }
                }
            });
        } else {
            LoginService.getInstance().login(account, password, new HttpCallBack<LoginReturn>(LoginReturn.class) {

                @Override
                protected void onError(int code, String error) {
                    DdyLoginControl.getInstance().showLoginDialog(context);
                    DdyConnectSDK.getInstance().loginFail(code,error);
                }

                @Override
                protected void onSuccess(LoginReturn loginResponse) {
                    DdyBaseInfo.gSessionObj = loginResponse;
                    // With isAutoLogin false the password goes through savedPassword; a stored
                    // ddy_password is already 32 characters, so it is kept as is.
                    DdyLoginControl.getInstance().startFloatViewService(context, account, password, true,
                            false);
                }
            });
        }
    }

    /**
     * 启动悬浮框服务
     *
     * @param context
     */
    public void startFloatViewService(Activity context) {
        // Unlike the overload below, this one saves no credentials, sends no login report and
        // shows no welcome toast.
        DdyLoadingDialog.cancelDialogForLoading();
        if (mLoginDialog != null) {
            mLoginDialog.dismiss();
        }
        FloatView.getInstance().startFloatView(context);

        // platflag is always "1"; the uname and session id come from the session stored by the
        // caller.
        String param = gettfzLoginParam(DdyBaseInfo.gSessionObj.getUname(), DdyBaseInfo.gSessionObj.getSessionid(),
                DdyBaseInfo.DEVICE_ID, DdyBaseInfo.AGENT_ID, DdyBaseInfo.SITE_ID, String.valueOf(1));
        DdyConnectSDK.getInstance().onLoginResult(param);
    }

    /**
     * 登陆成功，打开浮动框服务
     *
     * @param context 上下文
     * @param account 账户名
     * @param pwd   密码
     * @param isSave  是否要保存用户数据
     * @param isAutoLogin 是否为快速登录
     */
    public void startFloatViewService(Activity context, String account, String pwd, boolean isSave,
                                       boolean isAutoLogin) {
        DdyLoadingDialog.cancelDialogForLoading();
        if (mLoginDialog != null) {
            mLoginDialog.dismiss();
        }
        FloatView.getInstance().startFloatView(context);

        // An empty password is reported as "loginbyphone", anything else as "loginbyaccount".
        DDYReportSDk.getInstance().loginReport(TextUtils.isEmpty(pwd) ? "loginbyphone" : "loginbyaccount");

        // Nothing is saved unless the account and password are both non-empty and isSave is true.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd) && isSave) {
            SPUtils.put(context, "ddysdk.xml", "ddy_account", account);
            // An auto-login token is stored as is; a typed password is stored as its MD5 unless it
            // is already 32 characters.
            SPUtils.put(context, "ddysdk.xml", "ddy_password", isAutoLogin ? pwd : savedPassword(pwd));
            SPUtils.put(context, "ddysdk.xml", "ddy_logintype", isAutoLogin);
            // Only non-auto logins enter the "account.xml" history.
            if(!isAutoLogin) getInstance().addNewAccount(context, account, pwd);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout and text view ids are looked up by name through RUtil instead of through
        // compiled resource ids.
        View dialogView = inflater.inflate(RUtil.addRInfo(context, "layout", "ddy_dialog_swiaccountloading"), null);

        TextView dialogText = (TextView)dialogView.findViewById(RUtil.addRInfo(context, "id", "ddy_tv_loading_text"));
        dialogText.setText("亲爱的" + account + ",欢迎回来");
        // A Toast with a custom view, placed at the top of the screen, shows the welcome text
        // containing the account name.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(dialogView);
        toast.show();

        String param = gettfzLoginParam(DdyBaseInfo.gSessionObj.getUname(), DdyBaseInfo.gSessionObj.getSessionid(),
                DdyBaseInfo.DEVICE_ID, DdyBaseInfo.AGENT_ID, DdyBaseInfo.SITE_ID, String.valueOf(1));
        DdyConnectSDK.getInstance().onLoginResult(param);

    }

}
