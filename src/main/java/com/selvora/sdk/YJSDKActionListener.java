/*
 * Turns numeric action codes from SDK screens into work. Each code either opens a dialog or
 * fragment through YJSDKUI, calls into YJSDK for login and logout, or sends an account request
 * through IConnector. Arguments arrive in a Bundle, mostly under "ActionCode.Argument.*" keys.
 * Request results come back to a DefaultCallback, which usually passes them to the originating
 * IActionContainer through notifyDataChanged with the same action code, and sometimes closes it.
 * Success is judged by ret == 1. On success some handlers also update the presenter's user info
 * and YJState and then call sdk.onUserStatusChange.
 */
package com.selvora.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.selvora.common.Log;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.DefaultCallback;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.FastRegResultBean;
import com.selvora.game.sdk.net.model.HistoryLoginResultBean;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;
import com.selvora.game.sdk.net.model.RegisterResultBean;
import com.selvora.mobile.utils.YJSharePreferences;

/**
 * 处理YJSDK负责的界面和接口操作
 */
class YJSDKActionListener implements IActionListener {

    /**
     * This is used for login, logout and register events, and to resolve the Activity behind a
     * container for every dialog and toast.
     */
    private YJSDK sdk;
    /**
     * Supplies the game id and version, the login state and the mutable current user info.
     */
    private IPresenter iPresenter;
    /**
     * Sends the account network requests; their results come back through the callbacks built in
     * this class.
     */
    private IConnector iConnector;
    /**
     * Shows every dialog and fragment these actions open, as well as toasts and the progress
     * indicator.
     */
    private YJSDKUI ui;

    /**
     * Because this constructor is private, outside code can only create a listener through the
     * four-argument constructor.
     */
    private YJSDKActionListener() {

    }

    YJSDKActionListener(YJSDK sdk, IPresenter presenter, IConnector connector, YJSDKUI ui) {
        this.sdk = sdk;
        this.iPresenter = presenter;
        this.iConnector = connector;
        this.ui = ui;
    }

    /**
     * 处理YJ SDK 账号管理和安全相关的各种操作
     *
     * @param action    操作指令
     * @param container IActionContainer
     * @param args      Bundle,附加参数
     */
    @Override
    public void handleAction(final int action, final IActionContainer container, Bundle args) {
        // Unlisted codes fall to default and are ignored. Only case 100 tests args for null; every
        // other case that reads args dereferences it directly.
        Log.d(" handleAction: " + action);
        switch (action) {
            //执行登录
            case 109:
                // The login flow itself lives in YJSDK; this case only resolves the Activity from
                // the container and hands it over.
                sdk.doLogin(sdk.getActivity(container));
                break;
            //访客登录
            case 115:
                // Guest login is started without a result callback, so the container receives
                // nothing from this case.
                sdk.guestLogin(sdk.getActivity(container), null);
                break;
            //设置按钮显示账号
            case 112:
                sdk.setShowAccountState(true);
                break;
            //随机创建一个账号
            case 104:
                // Random account creation goes through YJSDK rather than IConnector; the result is
                // relayed by getRandomAccount.
                getRandomAccount(action, container);
                break;
            //退出登录
            case 103:
                // The uname is read before logout starts, so the binding-phone flag is stored
                // against the account being logged out.
                String account = YJState.get().getUname();
                YJSharePreferences.setShowBindingPhoneFlagT(sdk.getActivity(container), account);
                sdk.logout(sdk.getActivity(container), new RequestCallback() {
                    @Override
                    public void onRequestFinished(String flag, Object result) {
                        // The container is closed first and then told the result, and only when a
                        // container was given. The logout runs whether or not one exists.
                        if (container != null) {
                            container.close();
                            container.notifyDataChanged(action, result);
                        }
                    }
                });
                break;
            // 显示注册协议
            case 105:
                // The agreement address is built from both the presenter's game id and its game
                // version.
                ui.showRegisterAgreementDialog(
                        sdk.getActivity(
                                container
                        ),
                        YJState.get().getRegisterAgreementUrl(
                                iPresenter.getGameId(),
                                iPresenter.getGameVersion()
                        )
                );
                break;
            // 显示设置密码界面
            case 106:
                // The account shown on the set-password screen comes from the account key of the
                // bundle.
                ui.showSetPasswordDialog(
                        sdk.getActivity(container),
                        container,
                        args.getString("ActionCode.Argument.account")
                );
                break;
            // 显示注册界面
            case 107:
                // The regPattern bundle value decides which registration form the dialog shows,
                // and the container receives its later actions.
                ui.showRegisterDialog(
                        sdk.getActivity(container),
                        args.getInt("ActionCode.Argument.regPattern"),
                        container
                );
                break;
            // 显示忘记密码界面
            case 108:
                ui.showForgetPwdDialog(
                        sdk.getActivity(container),
                        container
                );
                break;
            // 显示找回密码界面
            case 113:
                ui.showFindPwdDialog(
                        sdk.getActivity(container),
                        container
                );
                break;
            // 显示绑定的账号列表界面
            case 114:
                String phone = args.getString("ActionCode.Argument.phone");
                // The list dialog receives container.getParentContainer() rather than the calling
                // container.
                ui.showBoundAccountListDialog(
                        sdk.getActivity(container),
                        phone,
                        container.getParentContainer()
                );
                break;
            // 显示实名认证
            case 100:
                // The defaults of -1 and cancelable apply both when args is null and when a key is
                // absent. The fragment always gets a null dismiss listener.
                int button = -1;
                boolean cancelable = true;
                if (args != null) {
                    button = args.getInt("ActionCode.Argument.button", -1);
                    cancelable = args.getBoolean("ActionCode.Argument.cancelable", true);
                }
                ui.showRealNameFragment
                        (
                                sdk.getActivity(container),
                                button,
                                cancelable,
                                null
                        );
                break;
            case 101:
                // The whole action bundle is passed to the bind-phone fragment unchanged.
                ui.showBindPhoneFragment(
                        sdk.getActivity(
                                container
                        ),
                        args
                );
                break;
            case 102:
                ui.showModifyPasswordFragment(
                        sdk.getActivity(
                                container
                        )
                );
                break;
            // 执行实名认证
            case 200:
                requestRealNameVerify(action, container, args);
                break;
            // 获取验证码
            case 201:
                getVerificationCode(action, container, args);
                break;
            // 绑定手机
            case 202:
                bindPhone(action, container, args);
                break;
            // 修改密码
            case 203:
                modifyPassword(action, container, args);
                break;
            // 请求注册验证码
            case 211:
                getRegisterVerificationCode(action, container, args);
                break;
            // 请求找回密码验证码
            case 208:
                getFindPasswordVerificationCode(action, container, args);
                break;
            case 209:
                verifyFindPasswordVerificationCode(action, container, args);
                break;
            // 找回密码
            case 210:
                findPassword(action, container, args);
                break;
            // 212 falls through to 213, and register tells the two apart by the action value.
            case 212:
                // 通过手机号注册
            case 213:
                // 通过账号和密码注册
                register(action, container, args);
                break;
            case 502:
                // The gift page address is read from the bundle key exclusive_gift_url, not from
                // an ActionCode argument key.
                ui.showExclusiveGiftDialog(
                        sdk.getActivity(
                                container
                        ),
                        args.getString("exclusive_gift_url")
                );
                break;
            case 216:
                sendCodeToPhone(action, container, args);
                break;
            case 217:
                requestBoundAccountList(action, container, args);
                break;
            case 218:
                requestLoginResult(action, container, args);
                break;
            case 219:
                requestLoginCode(action, container, args);
                break;
            case 503:
                ui.showQuitPayDialog(sdk.getActivity(container));
                break;

            default:
                break;
        }
    }

    /**
     * 随机账号
     */
    private void getRandomAccount(final int action, final IActionContainer container) {
        // The progress indicator is dismissed before the container is notified, whatever result
        // onResult receives.
        sdk.getRandomAccount(
                sdk.getActivity(
                        container
                ), new DefaultCallback<FastRegResultBean>() {
                    @Override
                    public void onResult(String flag, FastRegResultBean result) {
                        ui.dismissProgress();
                        container.notifyDataChanged(
                                action,
                                result
                        );
                    }
                }
        );
    }

    private void getRegisterVerificationCode(final int action, final IActionContainer
            container, Bundle args) {
        // 获取手机号
        String phone = args.getString("ActionCode.Argument.phone");
        // Whatever result reaches onResult, success or failure, is forwarded to the container
        // unchanged.
        iConnector.getRegisterVerificationCode(
                phone,
                new DefaultCallback<LoginBaseResultBean>() {
                    @Override
                    public void onResult(String flag, final LoginBaseResultBean result) {
                        container.notifyDataChanged(action, result);
                    }
                }
        );
    }

    /**
     * 注册
     */
    private void register(final int action, final IActionContainer
            container, Bundle args) {
        // All four keys are read for both codes. 212 uses phone, code and password; 213 uses
        // account and password. An absent key yields null from Bundle.getString.
        final String account = args.getString("ActionCode.Argument.account");
        final String phone = args.getString("ActionCode.Argument.phone");
        final String code = args.getString("ActionCode.Argument.code");
        final String pwd = args.getString("ActionCode.Argument.password");

        // The callback is built before branching so that both registration paths share the same
        // follow-up: register event, automatic login and container notification.
        RequestCallback callback = new DefaultCallback<RegisterResultBean>() {
            @Override
            public void onResult(String flag, RegisterResultBean result) {
                // Every result, null included, reaches the container, after the register event
                // and login have been started when ret is 1.
                if (result != null) {
                    // 注册成功后，直接请求登录
                    if (result.ret == 1) {
                        // The account wins when it is non-empty. With account null or "" and phone
                        // "p1", uname is "p1"; with account "a1" it is "a1" whatever the phone is.
                        final String uname = TextUtils.isEmpty(account) ? phone : account;
                        // 调用注册接口后，直接调用登录接口；
                        sdk.dispatchRegisterEvent(uname, action);
                        // Login uses the password just registered with, under the chosen uname,
                        // and passes no callback of its own.
                        sdk.requestLogin(
                                sdk.getActivity(
                                        container
                                ),
                                uname,
                                pwd,
                                null
                        );
                    }
                }
                container.notifyDataChanged(
                        action,
                        result
                );
            }
        };
        // Any action value other than 212 or 213 reaches neither branch, so no request is sent and
        // the callback never runs.
        if (action == 212) {
            iConnector.registerByPhone(
                    phone,
                    code,
                    pwd,
                    callback
            );
        } else if (action == 213) {
            iConnector.registerByAccount(
                    sdk.getActivity(
                            container
                    ),
                    account,
                    pwd,
                    callback
            );
        }
    }

    /**
     * 实名认证请求
     */
    private void requestRealNameVerify(final int action,
                                       final IActionContainer container,
                                       Bundle args) {
        // Both values are final because the callback reads idCard again after the reply arrives.
        final String realName = args.getString("ActionCode.Argument.realName");
        final String idCard = args.getString("ActionCode.Argument.idCard");
        iConnector.realNameVerify(
                realName,
                idCard,
                new DefaultCallback() {
                    @Override
                    public void onResult(String flag, BaseResultBean result) {
                        // A null result produces no toast, no notification and no close.
                        if (result != null) {
                            if (result.ret == 1) {
                                // 身份证号第7到10位为出生年份
                                String ybm = idCard.substring(
                                        6,
                                        10
                                );
                                // The year is stored on the presenter's user info as text, and
                                // this happens before onUserStatusChange is called.
                                iPresenter.getUserInfo().setYearOfBirth(ybm);
                                sdk.onUserStatusChange();
                                // The toast, notify and close happen only when a container exists;
                                // the token request below runs either way.
                                if (container != null) {
                                    ui.showToast(
                                            sdk.getActivity(
                                                    container
                                            ),
                                            "已认证！"
                                    );
                                    container.notifyDataChanged(
                                            action,
                                            result
                                    );
                                    container.close();
                                }
                                // 如果用户没登录，实名认证后直接执行登录接口
                                if (iPresenter.isLogged() == false) {
                                    // A user who verifies before being logged in gets a token
                                    // requested with the user info that now carries the birth
                                    // year.
                                    sdk.requestToken(iPresenter.getUserInfo());
                                }
                            } else if (result.ret == -100) {
                                // In this case the container is closed without notifyDataChanged.
                                // Any other ret or error value produces no visible response.
                                if (result.error == 1) {
                                    // 认证中, 返回，取消
                                    if (container != null) {
                                        ui.showToast(
                                                sdk.getActivity(
                                                        container
                                                ),
                                                "认证中，请稍后"
                                        );
                                        container.close();
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * 绑定手机号获取验证码
     */
    private void getVerificationCode(final int action,
                                     final IActionContainer container,
                                     Bundle args) {
        //获取手机号
        String phone = args.getString("ActionCode.Argument.phone");
        iConnector.getBindPhoneVerificationCode(
                phone,
                new DefaultCallback<LoginBaseResultBean>() {
                    @Override
                    public void onResult(String flag, final LoginBaseResultBean result) {
                        // A null result is only logged, and the container is not notified.
                        if (result == null) {
                            Log.d("getBindPhoneVerificationCode fail");
                            return;
                        }
                        // On success only a toast is shown and the container is not notified; any
                        // other ret is forwarded to the container.
                        if (result.ret == 1) {
                            ui.showToast(
                                    sdk.getActivity(
                                            container
                                    ),
                                    "验证码已发送"
                            );
                        } else {
                            container.notifyDataChanged(
                                    action,
                                    result
                            );
                        }
                    }
                }
        );
    }

    private void bindPhone(final int action, final IActionContainer container, Bundle args) {
        String code = args.getString("ActionCode.Argument.code");
        iConnector.requestBindPhone(
                code,
                new DefaultCallback<LoginBaseResultBean>() {
                    @Override
                    public void onResult(String flag, LoginBaseResultBean result) {
                        if (result == null) {
                            Log.d("bindPhone fail");
                            return;
                        }
                        // Only ret 1 has an effect. The bind flag is set on both the presenter's
                        // user info and YJState before the status change, notification and close.
                        // Other results are not forwarded.
                        if (result.ret == 1) {
                            ui.showToast(
                                    sdk.getActivity(
                                            container
                                    ),
                                    "绑定成功"
                            );
                            iPresenter.getUserInfo().setBindPhone(1);
                            YJState.get().setBindPhone(1);
                            sdk.onUserStatusChange();
                            container.notifyDataChanged(
                                    action,
                                    result
                            );
                            container.close();
                        }
                    }
                }
        );
    }

    /**
     * 修改密码
     */
    private void modifyPassword(final int action,
                                final IActionContainer container,
                                Bundle args) {
        // 获取旧密码
        String oldPwd = args.getString("ActionCode.Argument.oldPassword");
        // 获取新密码
        String newPwd = args.getString("ActionCode.Argument.newPassword");
        iConnector.modifyPassword(
                oldPwd,
                newPwd,
                new DefaultCallback<LoginBaseResultBean>() {
                    @Override
                    public void onResult(String flag, LoginBaseResultBean result) {
                        if (result == null) {
                            Log.d("modifyPassword fail");
                            return;
                        }
                        if (result.ret == 1) {
                            // Success shows a toast and closes without notifying, while failure
                            // notifies without closing.
                            ToastUtils.toastShow(
                                    sdk.getActivity(
                                            container
                                    ),
                                    "修改密码成功"
                            );
                            if (container != null) {
                                container.close();
                            }
                        } else {
                            if (container != null) {
                                container.notifyDataChanged(
                                        action,
                                        result
                                );
                            }
                        }
                    }
                }
        );
    }

    // 获取找回密码验证码
    private void getFindPasswordVerificationCode(final int action,
                                                 final IActionContainer container,
                                                 Bundle args) {
        String account = args.getString("ActionCode.Argument.account");
        String phone = args.getString("ActionCode.Argument.phone");
        iConnector.getFindPasswordVerificationCode(
                account,
                phone,
                new DefaultCallback<LoginBaseResultBean>() {
                    @Override
                    public void onResult(String flag, LoginBaseResultBean result) {
                        // Null results are dropped here, whereas
                        // verifyFindPasswordVerificationCode forwards every result.
                        if (result != null) {
                            container.notifyDataChanged(action, result);
                        }
                    }
                }
        );
    }

    // 校验找回密码验证码
    private void verifyFindPasswordVerificationCode(final int action,
                                                    final IActionContainer container,
                                                    Bundle args) {
        String account = args.getString("ActionCode.Argument.account");
        String phone = args.getString("ActionCode.Argument.phone");
        String code = args.getString("ActionCode.Argument.code");

        iConnector.verifyFindPasswordVerificationCode(
                account,
                phone,
                code,
                new DefaultCallback<LoginBaseResultBean>() {
                    @Override
                    public void onResult(String flag, LoginBaseResultBean result) {
                        // Every result, null included, is forwarded so the screen can decide
                        // whether to move on to setting the new password.
                        container.notifyDataChanged(action, result);
                    }
                }
        );
    }

    // 找回密码请求
    private void findPassword(final int action,
                              final IActionContainer container,
                              Bundle args) {

        String account = args.getString("ActionCode.Argument.account");
        String password = args.getString("ActionCode.Argument.password");

        iConnector.findPassword(
                account,
                password,
                new DefaultCallback<LoginBaseResultBean>() {
                    @Override
                    public void onResult(String flag, LoginBaseResultBean result) {
                        if (result != null) {
                            // On ret 1 the container is notified before it is closed, the reverse
                            // of the order used for logout.
                            container.notifyDataChanged(action, result);
                            if (result.ret == 1) {
                                container.close();
                            }
                        }
                    }
                }
        );
    }

    private void sendCodeToPhone(final int action,
                                 final IActionContainer container,
                                 Bundle args) {
        String phone = args.getString("ActionCode.Argument.phone");

        iConnector.sendCode2Phone(
                phone,
                new DefaultCallback<LoginBaseResultBean>() {
                    @Override
                    public void onResult(String flag, LoginBaseResultBean result) {
                        // Every result, null included, is passed to the container unchanged.
                        container.notifyDataChanged(action, result);
                    }
                }
        );

    }

    // 获取手机号绑定的账号列表
    private void requestBoundAccountList(final int action,
                                         final IActionContainer container,
                                         Bundle args) {
        String phone = args.getString("ActionCode.Argument.phone");
        iConnector.getBoundPhoneAccountList(
                phone,
                new DefaultCallback<HistoryLoginResultBean>() {
                    @Override
                    public void onResult(String flag, HistoryLoginResultBean result) {
                        // The account list result, null included, goes straight back to the
                        // container that asked for it.
                        container.notifyDataChanged(action, result);
                    }
                }
        );
    }

    private void requestLoginResult(final int action,
                                    final IActionContainer container,
                                    Bundle args) {
        final String phone = args.getString("ActionCode.Argument.phone");
        final String code = args.getString("ActionCode.Argument.code");

        iConnector.loginAndRegWithPhone(
                phone,
                code,
                new DefaultCallback<RegisterResultBean>() {
                    @Override
                    public void onResult(String flag, RegisterResultBean result) {
                        // Only a successful result reaches the container; failures and null are
                        // dropped without notice.
                        if (result != null && result.ret == 1) {
                            container.notifyDataChanged(action, result);
                            // When the reply carries a password, login uses it directly. Without
                            // one, a register event is dispatched first and the SMS code is passed
                            // as the password.
                            if (result.getPwd() != null) {
                                sdk.requestLogin(
                                        sdk.getActivity(
                                                container
                                        ),
                                        result.getUname(),
                                        result.getPwd(),
                                        null
                                );
                            } else {
                                // 调用注册接口后，直接调用登录接口
                                sdk.dispatchRegisterEvent(result.getUname(), action);
                                // 执行登录操作
                                sdk.requestLogin(
                                        sdk.getActivity(
                                                container
                                        ),
                                        result.getUname(),
                                        code,
                                        null
                                );
                            }
                        }
                    }
                }
        );
    }

    // 请求手机验证码登录
    private void requestLoginCode(final int action,
                                  final IActionContainer container,
                                  Bundle args) {
        String phone = args.getString("ActionCode.Argument.phone");
        iConnector.requestLoginPhoneCode(
                phone,
                new DefaultCallback<LoginBaseResultBean>() {
                    @Override
                    public void onResult(String flag, LoginBaseResultBean result) {
                        // The result is forwarded as-is, with no toast or null handling here.
                        container.notifyDataChanged(action, result);
                    }
                }
        );
    }
}
