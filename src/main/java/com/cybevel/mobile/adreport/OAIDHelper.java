/*
 * Requests the device's advertising identifiers (OAID, VAID, AAID) from the MSA SDK and passes
 * them to a caller-supplied AppIdsUpdater. getDeviceIds initializes the SDK library, then calls
 * MdidSdkHelper.InitSdk with this object as the IIdentifierListener, so results come back through
 * OnSupport. OnSupport reads the three ids from the supplier and forwards them to the stored
 * listener.
 */
package com.cybevel.mobile.adreport;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class OAIDHelper implements IIdentifierListener {

    private static final String TAG = "OAIDHelper";
    private static OAIDHelper instance;

    //回调接口
    public interface AppIdsUpdater {
        /**
         * 回调
         * @param oaid
         * @param vaid
         * @param aaid
         */
        public void OnIdsAvalid(String oaid,String vaid,String aaid);
    }

    /**
     * Kept from construction; getInstance ignores the updater on every call after the first.
     */
    private AppIdsUpdater _listener;

    public OAIDHelper(AppIdsUpdater updater){
        _listener  = updater;
    }

    public static OAIDHelper getInstance(AppIdsUpdater updater) {
        if (instance == null) {
            instance = new OAIDHelper(updater);
        }
        return instance;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With no supplier, the listener is not called at all.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        StringBuilder builder = new StringBuilder();
        // Only the support flag is logged, not the ids themselves.
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n");
        final String idsStr = builder.toString();
        Log.i(TAG, "MSA-->result:" + idsStr);
        // The ids are forwarded even when isSupport is false.
        if(_listener != null) {
            _listener.OnIdsAvalid(oaid, vaid, aaid);
        }
    }


    public void getDeviceIds(Context cxt) {
        // An initialization failure is only logged, and InitSdk is still attempted.
        try {
            JLibrary.InitEntry(cxt);
        } catch (Exception e) {
            Log.e(TAG, "初始化MSA SDK出问题了");
            e.printStackTrace();
        }

        // Measures in milliseconds how long the InitSdk call takes to return.
        long Time = System.currentTimeMillis();
        // 初始化MSA SDK，返回错误码
        int errCode = CallFromReflect(cxt);

        Time = System.currentTimeMillis() - Time;

        Log.d(TAG, "获取oaid用时：" + Time );

        // Each listed result code gets its own error log, and every code, including unlisted ones,
        // is logged afterwards.
        if (errCode == 1008612) {
            Log.e(TAG,"--------" + "不支持的设备" + "---------");
        } else if (errCode == 1008613) {
            Log.e(TAG,"--------" + "加载配置文件出错" + "---------");
        } else if (errCode == 1008611) {
            Log.e(TAG,"---------" + "不支持的设备厂商" + "--------");
        } else if (errCode == 1008614) {
            Log.e(TAG,"---------" + "获取接口是异步的" + "--------");
        } else if (errCode == 1008615) {
            Log.e(TAG,"--------" + "反射调用出错" + "---------");
        }
        Log.i(TAG, "return value: " + String.valueOf(errCode));
    }

    private int CallFromReflect(Context _ctx){
        return MdidSdkHelper.InitSdk(_ctx, true, this);
    }

    private int DirectCall(Context _ctx){
        return 0;
    }
}
