/*
 * Reports game events (login, registration, purchase, role creation and level-up) to the Baidu
 * action SDK. init reads an id and key from the app's manifest metadata, and only when both are
 * present does it initialize BaiduAction and set isBDInit. Every report method checks that flag
 * first and otherwise does nothing. Each report builds a JSONObject of event fields and passes it
 * to BaiduAction.logAction under a fixed event name. DDYReportSDk forwards login, role, purchase,
 * registration and permission results here, but it does not call init.
 */
package com.cybevel.mobile.adreport;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.cybevel.mobile.gamesdk.util.DdyUtil;
import com.cybevel.mobile.sdk.entity.DdyPayParams;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.PhoneHelper;

import org.json.JSONObject;

public class BaiDuReportSdk {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static BaiDuReportSdk instance;
    private Context mContext;
    /**
     * Set only after the BaiduAction setup calls return. It stays false when the metadata is
     * missing, so init can run again later.
     */
    private boolean isBDInit;
    private final static String TAG = BaiDuReportSdk.class.getSimpleName();
    private static int BD_ID;
    private static String BD_KEY;

    public static BaiDuReportSdk getInstance() {
        if (instance == null) {
            instance = new BaiDuReportSdk();
        }

        return instance;
    }

    public void init(Context context) {
        // The context is replaced on every call, even after a successful init, because this runs
        // before the guard.
        this.mContext = context;

        if (isBDInit)
            return;

        BD_ID = DdyUtil.getIntFromMateData(mContext, "DDY_BD_ID");
        BD_KEY = DdyUtil.getStringFromMateData(mContext, "DDY_BD_KEY");
        // Only whether the key is set is logged, not its value.
        Log.i(TAG, "BD_ID:" + BD_ID + ";BD_KEY:" + (TextUtils.isEmpty(BD_KEY) ? "" : "***"));
        // A zero id or an empty key means there is no Baidu config in the manifest, so the flag
        // stays false and every report is skipped.
        if (BD_ID == 0 || BD_KEY == null
                || TextUtils.isEmpty(BD_KEY)) {
            isBDInit = false;
            Log.i("The apk does not contain BaiDu sdk!");
            return;
        }

        BaiduAction.init(mContext, BD_ID, "" + BD_KEY);  // 核心初始化函数
        BaiduAction.setPrintLog(false);  // 是否在日志中输出联调信息
        BaiduAction.setActivateInterval(mContext, 30);   // 自定义上报时间间隔
        isBDInit = true;

        BaiduAction.setPrivacyStatus(1);

    }

    public void loginReport(String username) {
        if (!isBDInit)
            return;
        JSONObject extension = new JSONObject();

        // A JSON failure is only printed, and the event is still logged with whatever fields were
        // added before it.
        try {
            extension.put("logintype", username);
            // Seconds since the epoch: 12,345,678 ms becomes 12,345 by integer division.
            long time = System.currentTimeMillis() / 1000;
            extension.put("logintime", time);

        } catch (Exception e) {
            e.printStackTrace();
        }

        BaiduAction.logAction("LOGIN", extension);

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!isBDInit)
            return;
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public void payReport(String username, DdyPayParams pay, boolean state) {
        if (!isBDInit)
            return;

        JSONObject extension = new JSONObject();
        try {
            // The price is multiplied by 100 before sending, so a price of 6 is reported as 600.
            extension.put("purchase_money", pay.getPrice() * 100);
            extension.put("product_id", pay.getProductId());
            extension.put("product_name", pay.getProductName());
            extension.put("role_name", pay.getRoleName());
            extension.put("role_id", pay.getRoleId());
            extension.put("role_level", pay.getRoleLevel());
            extension.put("sdk_version", PhoneHelper.getVersion(mContext));
            extension.put("username", username);

            long time = System.currentTimeMillis() / 1000;
            extension.put("paytime", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaiduAction.logAction("PURCHASE", extension);
    }

    /**
     * 百度调用角色事件上报
     *
     * @param eventType 01 创建角色  02 角色升级
     * @param roleName  角色名称
     * @param roleLevel 角色等级
     */
    public void submitRoleReport(int eventType, String roleName, int roleLevel) {
        if (!isBDInit)
            return;

        JSONObject extension = new JSONObject();

        try {
            extension.put("rolename", roleName);
            extension.put("rolelevel", roleLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Event codes come from DDYReportSDk (1 creates a role, 2 raises its level). Any other
        // code builds the fields but sends nothing.
        if (eventType == DDYReportSDk.CREATE_ROLE) {
            //事件:创建角色
            BaiduAction.logAction("CREATE_ROLE", extension);
        } else if (eventType == DDYReportSDk.ROLE_UPDATE) {
            //事件:角色升级
            BaiduAction.logAction("UPGRADE", extension);
        }

    }


    public void registReport(String userName, String registType) {
        if (!isBDInit)
            return;

        JSONObject extension = new JSONObject();
        try {
            extension.put("uname", userName);
            extension.put("registtype", registType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The uname and registtype fields go out under the REGISTER event.
        BaiduAction.logAction("REGISTER", extension);
    }


}
