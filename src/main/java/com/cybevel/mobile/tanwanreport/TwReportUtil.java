/*
 * Collects device, user, role and payment data and posts each report as a parameter string to an
 * endpoint under BASE_DATA_URL + "/api/datahubp/". init asks the server's twapi_check endpoint
 * whether reporting is enabled for the game id. Only when data.enable is 1 does startToInit build
 * the service, device info and user info and set isInit; until then every ods_* method returns
 * without sending. A device action 1 requested before that point is remembered in isNeedToActive,
 * so startToInit reports action 1 instead of 2. The single shared instance keeps user, role and
 * pay info between calls, and every report goes out on a new thread.
 */
package com.cybevel.mobile.tanwanreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.cybevel.mobile.gamesdk.util.DdyUtil;
import com.cybevel.mobile.sdk.entity.DdyPayParams;
import com.cybevel.mobile.sdk.entity.DdyRoleInfoParams;
import com.cybevel.mobile.sdk.net.RequestUtil;
import com.cybevel.mobile.sdk.net.http.HttpUtility;
import com.cybevel.mobile.sdk.net.model.HttpCallResult;
import com.cybevel.mobile.sdk.net.service.BaseService;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.tanwanreport.baseinfo.DeviceBaseReportInfo;
import com.cybevel.mobile.tanwanreport.baseinfo.PayReportInfo;
import com.cybevel.mobile.tanwanreport.baseinfo.RoleReportInfo;
import com.cybevel.mobile.tanwanreport.baseinfo.TWaction;
import com.cybevel.mobile.tanwanreport.baseinfo.UserBaseReportInfo;
import com.cybevel.mobile.tanwanreport.baseinfo.UserUpdateReportInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class TwReportUtil {
    public static final String TAG = "TwReportUtil";

    private static Context mContext;
    private int agentId;
    private int gameId;
    private int siteId;

    private PayReportInfo mPayReportInfo;
    private RoleReportInfo mRoleReportInfo;
    private UserBaseReportInfo mUserInfo;
    private DeviceBaseReportInfo mDeviceparams;
    private UserUpdateReportInfo mUpdateInfo;
    /**
     * Shared instance, created by the first getInstantce call and reused for every later one.
     */
    private static TwReportUtil instantce;
    private TwReportService mService;
    private Timer mTimer;

    /**
     * Set by setNeedToActive or by ods_device_action_log(1) before reporting is enabled;
     * startToInit reads it once to choose between action 1 and action 2.
     */
    private boolean isNeedToActive;

    public static TwReportUtil getInstantce() {
        if (instantce == null) {
            instantce = new TwReportUtil();
        }
        return instantce;
    }

    /**
     * Creates the user info with channel 1 only if none exists, then overwrites uid and user name
     * on the shared object that later reports also send.
     */
    private void setUserBaseInfo(String user_name, String uid) {
        if (mUserInfo == null) {
            mUserInfo = new UserBaseReportInfo(agentId, siteId, 1);
            mUserInfo.setGame_id(gameId);
        }
        mUserInfo.setUid(uid);
        mUserInfo.setUser_name(user_name);
    }

    /**
     * Becomes true only after the server enables reporting, and goes back to false when the check
     * call does not return OK; every ods_* method tests it first.
     */
    private boolean isInit = false;

    /**
     * Runs from onPostExecute inside its try block, so an agent or site id that is not numeric
     * throws before isInit is set, and reporting stays off.
     */
    private void startToInit() {
        Log.i(TAG, "begin to init");
        agentId = Integer.parseInt(DdyUtil.getAgentId(this.mContext));
        siteId = Integer.parseInt(DdyUtil.getSiteId(this.mContext));
        mService = new TwReportService();
        // Must be true before the ods_device_action_log call at the end, or that call would only
        // record the flag and return.
        isInit = true;

        mDeviceparams = new DeviceBaseReportInfo(mContext);
        Log.i(TAG, "mDeviceParams:" + mDeviceparams);
        // Fills the same agent, game, site and channel 1 values that the three-argument
        // constructor used elsewhere sets.
        mUserInfo = new UserBaseReportInfo();
        mUserInfo.setAgent_id(agentId);
        mUserInfo.setGame_id(gameId);
        mUserInfo.setSite_id(siteId);
        mUserInfo.setChannel_id(1);
        Log.i(TAG, "mUserBaseInfo:" + mUserInfo);
        // The chosen device action report is also followed by an OPEN_APP step report.
        if (isNeedToActive) {
            getInstantce().ods_device_action_log(1);
        } else {
            getInstantce().ods_device_action_log(2);
        }
    }

    /**
     * The tag is both the endpoint name and the log label. The call is fire-and-forget: the
     * response is only logged, and nothing is retried.
     */
    private void startToReport(final String param, final String tag) {
        Log.i(TAG, tag + "-request param:" + param);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtility httpUtility = new HttpUtility();
                HttpCallResult result = httpUtility.callHttpRequestAndResponse(BaseService.BASE_DATA_URL + "/api/datahubp/" + tag, "utf8", param,  HttpUtility.HttpMethod.POST);
                Log.i(TAG, tag + "-response result：" + result.result);
            }
        }).start();
    }

    /**
     * Stores the context and reads the game id from the DDY_GAME_ID metadata before the background
     * check uses it.
     */
    @SuppressLint("StaticFieldLeak")
    public void init(Context context) {
        mContext = context;
        gameId = DdyUtil.getIntFromMateData(mContext, "DDY_GAME_ID");
        new AsyncTask<Void, Void, HttpCallResult>() {
            @Override
            protected HttpCallResult doInBackground(Void... voids) {
                Map<String, Object> params = new HashMap<>();
                params.put("game_id", gameId);
                String requestUrl = BaseService.BASE_DATA_URL + "/api/datahubp/twapi_check";
                String requestParams = RequestUtil.getInstance().getParamsFormMap(params);
                HttpUtility httpUtility = new HttpUtility();
                return httpUtility.callHttpRequestAndResponse(requestUrl, "utf8",
                        requestParams, HttpUtility.HttpMethod.POST);
            }

            @Override
            protected void onPostExecute(HttpCallResult result) {
                // A null result leaves isInit and every other field unchanged.
                if (result == null) {
                    return;
                }
                // A missing "data" object makes data null; the exception that follows is caught
                // and printed, and reporting stays off.
                if (result.state == HttpUtility.CALLRESULT_OK) {
                    if (result.result != null && result.result.startsWith("{")) {
                        try {
                            JSONObject object = new JSONObject(result.result);
                            JSONObject data = object.optJSONObject("data");
                            if (data.optInt("enable") == 1) {
                                Log.i(TAG, "----need to report tanwan firm data-----");
                                startToInit();
                            } else {
                                Log.i(TAG, "----no need to report tanwan firm data-----");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A failed check turns reporting off even if an earlier init had enabled it.
                    isInit = false;
                }
            }
        }.execute();
    }

    public void ods_device_action_log(int action_id) {
        // Before init, only action 1 is kept, as a flag; any other action id is dropped.
        if (!isInit) {
            if (action_id == 1) {
                isNeedToActive = true;
            }
            return;
        }
        if (mUserInfo == null) {
            mUserInfo = new UserBaseReportInfo(agentId, siteId, 1);
            mUserInfo.setGame_id(gameId);
        }
        String params = mService.addParams("", mDeviceparams);
        params = mService.addParams(params, mUserInfo);
        // Timestamps are whole seconds; integer division truncates, so 5250 ms becomes 5.
        params += "&action_time=" + System.currentTimeMillis() / 1000 + "&action_id=" + action_id;
        startToReport(params, "ods_device_action_log");
        getInstantce().ods_sdk_step_log(TWaction.OPEN_APP);
    }

    /**
     * Role info is rebuilt on each call and kept, so later pay reports send these role values.
     */
    public void ods_game_behavior_log(DdyRoleInfoParams param) {
        if (!isInit || param == null) {
            return;
        }
        mRoleReportInfo = new RoleReportInfo();

        mRoleReportInfo.setAction_id(param.getDataType());
        mRoleReportInfo.setServer_id(param.getServerID());
        mRoleReportInfo.setServer_name(param.getServerName());
        mRoleReportInfo.setRole_name(param.getRoleName());
        // Only the exact value "男" maps to 1; any other gender string maps to 2.
        mRoleReportInfo.setRole_sex(param.getGender().equals("男") ? 1 : 2);
        // The cast drops the fraction, so a power of 1234.9 is sent as 1234.
        mRoleReportInfo.setFight((int) param.getPower());
        mRoleReportInfo.setVip_level(param.getVip());
        mRoleReportInfo.setRole_create_time(param.getRoleCreateTime());
        mRoleReportInfo.setRole_career(param.getProfession());
        mRoleReportInfo.setAction_time(System.currentTimeMillis() / 1000);

        // The three parses share one try, so a non-numeric role id also leaves the level and
        // currency unset.
        try {
            mRoleReportInfo.setRole_id(Integer.parseInt(param.getRoleID()));
            mRoleReportInfo.setRole_level(Integer.parseInt(param.getRoleLevel()));
            mRoleReportInfo.setRemain_currency(Integer.parseInt(param.getMoneyNum()));
        } catch (Exception e) {
        }
        // Unlike the other reports, this string starts with the action id, not with an empty
        // string.
        String mParams = "&action_id=" + param.getDataType();
        mParams = mService.addParams(mParams, mDeviceparams);
        mParams = mService.addParams(mParams, mRoleReportInfo);
        mParams = mService.addParams(mParams, mUserInfo);
        // action_param is always an empty JSON object, and event_type is always sent empty.
        mParams += "&action_param={}&event_type=";
        startToReport(mParams, "ods_game_behavior_log");
    }

    public void ods_pay_order_log(int pay_way_id,int order_status_id, DdyPayParams params) {
        // Sends remark id 0.
        ods_pay_order_log(pay_way_id,order_status_id,params,0);
    }

    public void ods_pay_order_log(int pay_way_id, int order_status_id, DdyPayParams params, int remark_id) {
        if (!isInit) {
            return;
        }
        // Order details come from params only for the first order or for status 11. On any other
        // call the stored order id, price and product are sent again, and only the status and pay
        // way change. For example, a status 11 call for order A followed by a status 2 call for
        // order B still reports order A.
        if (mPayReportInfo == null || order_status_id == 11) {
            mPayReportInfo = new PayReportInfo();
            mPayReportInfo.setCp_order_id(params.getExtension());
            mPayReportInfo.setOrder_id(params.getOrderID());
            mPayReportInfo.setPay_money(params.getPrice());
            mPayReportInfo.setProduct_name(params.getProductName());
            mPayReportInfo.setProduct_desc(params.getProductDesc());
            mPayReportInfo.setProduct_id(params.getProductId());
        }
        mPayReportInfo.setOrder_status_id(order_status_id);
        // A pay way of -1 keeps the pay way already stored.
        if (pay_way_id!=-1){
            mPayReportInfo.setPay_way_id(pay_way_id);
        }


        String mParams = mService.addParams("", mDeviceparams);
        mParams = mService.addParams(mParams, mUserInfo);
        // Role info is built from the pay params only when no behavior report has created it yet;
        // otherwise those params' role fields are not used.
        if (mRoleReportInfo == null) {
            mRoleReportInfo = new RoleReportInfo();
            mRoleReportInfo.setServer_id(params.getServerId());
            mRoleReportInfo.setServer_name(params.getServerName());
            // A value that is not a number is left unset and the report is still sent.
            try {
                mRoleReportInfo.setVip_level(Integer.parseInt(params.getVip()));
            } catch (Exception e) {
            }
            try {
                mRoleReportInfo.setRole_id(Integer.parseInt(params.getRoleId()));
            } catch (Exception e) {
            }
            mRoleReportInfo.setRole_name(params.getRoleName());
            mRoleReportInfo.setRole_level(params.getRoleLevel());
        }
        mParams = mService.addParams(mParams, mRoleReportInfo);
        mParams = mService.addParams(mParams, mPayReportInfo);
        mParams += "&remark_id="+remark_id;
        startToReport(mParams, "ods_pay_order_log");
    }

    public void ods_sdk_heart_beat(boolean isStart) {
        if (!isInit) {
            return;
        }

        String params = mService.addParams("", mDeviceparams);
        params = mService.addParams(params, mUserInfo);
        // Both times are read once, when the call is made, and the string is fixed in param, so
        // every timer tick resends the same values.
        params += "&online_time=" + System.currentTimeMillis() / 1000;
        params += "&offline_time=" + System.currentTimeMillis() / 1000;
        final String param = params;
        if (isStart) {
            // The first send comes after 1 second, and then one follows every 60 seconds until a
            // call with false.
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    startToReport(param, "ods_sdk_heart_beat");
                }
            }, 1000, 60000);
        } else {
            // The stop report adds a second offline_time with the current second, and then the
            // periodic sends are cancelled.
            startToReport(param + "&offline_time=" + System.currentTimeMillis() / 1000, "ods_sdk_heart_beat");
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    /**
     * 有关用户的基础步骤上报
     *
     * @param sdk_action_id
     */
    public void ods_sdk_step_log(int sdk_action_id) {
        // Sends one SDK step; ods_device_action_log calls it with OPEN_APP.
        if (!isInit) {
            return;
        }
        String params = mService.addParams("", mDeviceparams);
        params = mService.addParams(params, mUserInfo);
        long action_time = System.currentTimeMillis() / 1000;
        long receive_time = System.currentTimeMillis() / 1000;
        // receive_time is always sent as 0, and sdk_action_time is the current second.
        params += "&sdk_action_time=" + action_time + "&receive_time=" + 0 + "&sdk_action_id=" + sdk_action_id;
        startToReport(params, "ods_sdk_step_log");
    }

    public void ods_uid_login_log(String user_name, String uid) {
        if (!isInit) {
            return;
        }
        // Login replaces the uid and user name on the shared user info. The login time then stays
        // on that object for later reports.
        setUserBaseInfo(user_name, uid);
        mUserInfo.setLogin_time(System.currentTimeMillis() / 1000);
        String params = mService.addParams("", mDeviceparams);
        params = mService.addParams(params, mUserInfo);
        startToReport(params, "ods_uid_login_log");
    }

    public void ods_uid_offline_log(String user_name, String uid) {
        if (!isInit) {
            return;
        }
        // The logout time is added only to this request, not to the shared user info.
        setUserBaseInfo(user_name, uid);
        String params = mService.addParams("", mDeviceparams);
        params = mService.addParams(params, mUserInfo);
        params += "&logout_time=" + System.currentTimeMillis() / 1000;
        startToReport(params, "ods_uid_offline_log");
    }

    /**
     * 用户注册上报
     *
     * @param reg_type
     * @param user_name
     * @param uid
     */
    public void ods_uid_reg_log(String reg_type, String user_name, String uid) {
        // Registration follows the same init gate as the other reports.
        if (!isInit) {
            return;
        }

        // Creates the user info with channel 1 only if none exists.
        if (mUserInfo == null) {
            mUserInfo = new UserBaseReportInfo(agentId, siteId, 1);
            mUserInfo.setGame_id(gameId);
        }
        mUserInfo.setUser_name(user_name);
        mUserInfo.setUid(uid);
        // The registration time is set on the shared object, so it stays there after this report.
        mUserInfo.setReg_time(System.currentTimeMillis() / 1000);

        String params = mService.addParams("", mDeviceparams);
        params = mService.addParams(params, mUserInfo);
        params += "&reg_type=" + reg_type;
        mService.addParams(params, mUserInfo);
        startToReport(params, "ods_uid_reg_log");
    }

    public void ods_user_info_log(String id_card, String true_name, String phone_number) {
        if (!isInit) {
            return;
        }
        String params = mService.addParams("", mDeviceparams);
        // A new update object is made on each call; the stored one is only replaced.
        mUpdateInfo = new UserUpdateReportInfo();
        mUpdateInfo.setId_card(id_card);
        mUpdateInfo.setTrue_name(true_name);
        mUpdateInfo.setPhone_number(phone_number);
        params = mService.addParams(params, mUpdateInfo);
        // Device fields come first, then the identity fields, then the user info built at init.
        params = mService.addParams(params, mUserInfo);
        startToReport(params, "ods_user_info_log");
    }

    /**
     * Takes effect only if set before the server check enables reporting, since startToInit reads
     * the flag once.
     */
    public void setNeedToActive(boolean isNeedToActive) {
        this.isNeedToActive = isNeedToActive;
    }

}
