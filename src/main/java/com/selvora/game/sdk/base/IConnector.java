/*
 * Single gateway for every server call the SDK makes: activation and reports, float view and
 * pop-up content, user-centre mail and gifts, payment, announcements, real-name checks and the
 * account flows. doRequest is the generic form, taking a caller-defined IRequest body and a flag
 * that tags the reply, so one shared callback can tell replies apart by flag. Most calls take a
 * RequestCallback. activateGame, uploadBaseInfo, getCoinInfo, submitData2Server and requestToken
 * take none, so they report to no callback the caller supplies.
 */
package com.selvora.game.sdk.base;

import android.app.Activity;
import android.content.Context;

import com.selvora.game.sdk.YJPayParams;
import com.selvora.game.sdk.net.RequestCallback;

/**
 * The SDK's server calls. Each runs off the main thread and hands its parsed result (or null on
 * failure) to the callback on the main thread.
 */
public interface IConnector {

    /**
     * A request body run by doRequest on the worker thread.
     */
    interface IRequest<T> {
        /**
         * Its return value becomes the result passed to the callback; because it is declared to
         * throw Exception, parsing or HTTP errors need no handling inside the body.
         */
        T execute() throws Exception;
    }

    <T> void doRequest(String flag, IRequest<T> request, RequestCallback callback);

    /**
     * Takes a Context rather than an Activity, and no callback, so the caller gets no result back.
     */
    void activateGame(Context context);

    void uploadBaseInfo(Activity activity);

    void uploadHeartBeat(Context context, RequestCallback callback);

    void getHideFloatView(RequestCallback callback);

    void getExclusiveGift(RequestCallback callback);

    /**
     * Delivers the server's plain reply under the flag "getLoginType".
     */
    void getLoginChannelType(RequestCallback callback);

    /**
     * The user, role and server arguments identify the player whose support contact is requested.
     */
    void getCustomerServiceContact(Activity activity, String userName, String roleId, String roleName, String serverId, RequestCallback callback);

    void getCoinInfo(Activity activity);

    void getMessageInfo(RequestCallback callback);

    void updateMsgReadState(String noticeId, RequestCallback callback);

    void getGiftInfo(RequestCallback callback);

    /**
     * hd is the same identifier that GiftInfo.getHd carries; the claimed code comes back as the
     * data of a GiftCodeResultBean.
     */
    void getGiftCodeData(String hd, RequestCallback callback);

    /**
     * Delivers the server's plain reply under the flag "pay".
     */
    void getPayType(int loginType, RequestCallback callback);

    /**
     * Delivers BaseResultBean&lt;OrderIdResultBean&gt; under the flag "order".
     */
    void createOrder(YJPayParams params, String openKey, RequestCallback callback);

    /**
     * payAction is ActionCode 300 (wx), 301 (alipay) or 302 (union pay); delivers a RechargeWebJavaBean.
     */
    void uploadPayInfo(int payAction, YJPayParams params, RequestCallback callback);

    void getOrderPayState(String orderId, RequestCallback callback);

    void expandPay(YJPayParams params, int paymentMethod, RequestCallback callback);

    /**
     * No callback, so neither success nor failure reaches the caller.
     */
    void submitData2Server(int dataType, String serverId, String serverName, String userId, String roleId, String roleName, int roleLevel, String moneyNum);

    void getFlowViewIcon(RequestCallback callback);

    void getShowPopImage(RequestCallback callback);

    void checkAppUpdate(RequestCallback callback);

    /**
     * type 1 asks by device, type 2 by the logged-in account; delivers an AnnouncementInfoBean.
     */
    void getAnnouncement(int type, RequestCallback callback);

    void getRealNameVerifiedState(RequestCallback callback);

    /**
     * Delivers a List&lt;AccountInfo&gt;, empty when the device has no history.
     */
    void getHistoryAccount(Activity activity, RequestCallback callback);

    void getRandomAccount(Activity activity, RequestCallback callback);

    void login(Activity activity, String userName, String password, RequestCallback callback);

    void logout(Activity activity, RequestCallback callback);

    /**
     * Delivers BaseResultBean&lt;YJToken&gt; to the presenter's callback under the flag "token".
     */
    void requestToken(String extension);

    void registerByAccount(Activity activity, String account, String password, RequestCallback callback);

    void registerByPhone(String phone, String code, String password, RequestCallback callback);

    void getRegisterVerificationCode(String phone, RequestCallback callback);

    void getBindPhoneVerificationCode(String phone, RequestCallback callback);

    /**
     * Takes no phone number; it depends on the earlier getBindPhoneVerificationCode call for that
     * number, so that call has to come first.
     */
    void requestBindPhone(String code, RequestCallback callback);

    void modifyPassword(String oldPassword, String newPassword, RequestCallback callback);

    /**
     * First of three steps: send the code, verify it, then set the new password with findPassword.
     * The sessionid in this step's reply is passed back by the verify step.
     */
    void getFindPasswordVerificationCode(String account, String phone, RequestCallback callback);

    void verifyFindPasswordVerificationCode(String account, String phone, String code, RequestCallback callback);

    void findPassword(String account, String password, RequestCallback callback);

    void sendCode2Phone(String phone, RequestCallback callback);

    /**
     * The reply lists the accounts bound to the phone, in the shape HistoryLoginResultBean
     * describes.
     */
    void getBoundPhoneAccountList(String phone, RequestCallback callback);

    /**
     * code is the one sent by requestLoginPhoneCode to the same phone.
     */
    void loginAndRegWithPhone(String phone, String code, RequestCallback callback);

    void requestLoginPhoneCode(String phone, RequestCallback callback);

    /**
     * After success, the birth year on LoginResultBean is set locally and sent with each order.
     */
    void realNameVerify(String realName, String idCard, RequestCallback callback);
}
