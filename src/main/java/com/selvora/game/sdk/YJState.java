/*
 * A process-wide singleton that holds the SDK's runtime data: app context and main activity,
 * server domains, session flags, branding names, extension data and the active presenter.
 * Package-private fields are written directly by other classes in this package, and public getters
 * read them. Passport values such as the bind-phone and real-name state are not stored here; each
 * call reads YJPassportData. reset() clears the per-session flags when a session ends.
 */
package com.selvora.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.selvora.game.sdk.base.IExtensionComponent;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.utils.MD5;

/**
 * 存放SDK运行时数据
 */
public final class YJState {

    /**
     * Created on the first get() call and kept for the life of the process.
     */
    private static YJState instance = null;
    Context appContext = null;
    /**
     * SDKRequestCallback uses this activity for dialogs when no activity has been given to it.
     */
    Activity mainActivity = null;

    public int pageIndex = 0;
    public boolean isUserFirstOpenCustomer = true;
    public boolean isLoggedFirstOpenHome = true;

    public boolean isRestartWhenSwitchAccount = false;
    public boolean isPayCallback = false;

    /**
     * Resets only the pay-callback, customer, home, login, order flags and user extra data.
     * Domains, context, activity, presenter, pageIndex, orientation and isRestartWhenSwitchAccount
     * stay as they are.
     */
    void reset() {
        this.isPayCallback = false;
        this.isUserFirstOpenCustomer = true;
        userExtraData = null;
        isLogged = false;
        isDoLogin = false;
        isCreateOrder = false;
        isLoggedFirstOpenHome = true;
    }

    public static YJState get() {
        synchronized (YJState.class) {
            if (instance == null) {
                instance = new YJState();
            }
        }
        return instance;
    }

    private YJState(){
    }

    public Context getApplicationContext() {
        return appContext;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * Package-private server addresses and key, set by other classes in this package.
     */
    String domain, domains, msdkDomain, tjDomain, payDomain, h5Domain,callbackDomain,sdkKey;

    public IExtensionComponent sdkExtension;

    public IExtensionComponent getExtensionComponent() {
        return sdkExtension;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * The scheme of the configured domain, "https://" or "http://", for addresses the servers send
     * without one.
     */
    public String getDomainScheme() {
        return domain != null && domain.startsWith("https://") ? "https://" : "http://";
    }

    public String getDomains() {
        return domains;
    }

    public String getMsdkDomain() {
        return msdkDomain;
    }

    public String getTjDomain() {
        return tjDomain;
    }

    public String getPayDomain() {
        return payDomain;
    }

    public String getH5Domain() {
        return h5Domain;
    }

    public String getCallbackDomain() {
        return callbackDomain;
    }

    /**
     * A null or empty stored key falls back to defKey.
     */
    public String getSdkKey(String defKey) {
        if(!TextUtils.isEmpty(sdkKey)){
            return sdkKey;
        }
        return defKey;
    }

    public String getUname() {
        // Read from YJPassportData on each call, so the value always matches the current passport
        // data.
        return YJPassportData.getData().getUname();
    }

    public int getBindPhone() {
        return YJPassportData.getData().getBindPhone();
    }

    public void setBindPhone(int val) {
        YJPassportData.getData().setBindPhone(val);
    }

    public int getCheckVerified() {
        return YJPassportData.getData().getCheckVerified();
    }

    public void setCheckVerified(int val) {
        YJPassportData.getData().setCheckVerified(val);
    }

    public boolean isRealNameVerified(){
        return YJPassportData.getData().isRealNameVerified();
    }


    //当前身份登录数据
    YJUserExtraData userExtraData = null;

    public YJUserExtraData getUserExtraData() {
        return userExtraData;
    }

    public void setUserExtraData(YJUserExtraData userExtraData) {
        this.userExtraData = userExtraData;
    }


    /**
     * SDKRequestCallback sets this after a good token from the presenter's logged state, and
     * reset() clears it.
     */
    boolean isLogged = false;

    boolean isDoLogin = false;

    boolean isCreateOrder = false;

    public boolean isLogged() {
        return isLogged;
    }

    /**
     * An ActivityInfo orientation, set by SDKPresentImpl.setScreenOrientation.
     */
    int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public int getScreenOrientation() {
        return screenOrientation;
    }


    public String getRegisterAgreementUrl(int gameId, String gameVersion) {
        // The sign is the MD5 of gameId and gameVersion joined as text, for example 12 and "1.0"
        // hash "121.0".
        String sign = MD5.getMD5String(gameId + gameVersion);
        return getDomain() + "/user_protocol.php?gameid=" + gameId + "&gameversion=" + gameVersion + "&sign=" + sign;
    }

    /**=================品牌化使用===================*/
    String themeName;
    String pluginName;
    String customVersion;

    public String getThemeName() {
        return themeName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getCustomVersion() {
        return customVersion;
    }

    boolean phoneBindFlag = false;

    public void setMenuPhoneClickFlag(boolean isMenu) {
        phoneBindFlag = isMenu;
    }

    public boolean getMenuPhoneClickFlag() {
        return phoneBindFlag;
    }
    /**
     * The presenter registered through setPresent, which getPresenter returns.
     */
    IPresenter mPresenter;
    public void setPresent(IPresenter presenter) {
        mPresenter = presenter;
    }

    public IPresenter getPresenter() {
        return mPresenter;
    }

    String extensionData;
    public void setExtensionData(String data) {
        extensionData = data;
    }

    public String getExtensionData() {
        return extensionData;
    }

}
