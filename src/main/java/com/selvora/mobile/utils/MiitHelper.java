/*
 * Runs the MSA init and relays its single answer. OnSupport passes the OAID, or an empty id when
 * there is no supplier, to the updater given at construction.
 */
package com.selvora.mobile.utils;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.selvora.common.Log;

/**
 * Reads the OAID through the MSA SDK and hands it to one AppIdsUpdater.
 */
public class MiitHelper implements IIdentifierListener {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    private AppIdsUpdater listener;

    public MiitHelper(AppIdsUpdater updater) {
        listener = updater;
    }

    /**
     * An error code means the SDK will not call back, so the updater gets an empty id at once.
     * 1008614 means the answer comes later through OnSupport.
     */
    public void getDeviceIds(Context context) {
        try {
            // A failed InitEntry is only logged, and InitSdk is still attempted.
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            Log.e("MSA InitEntry error: " + e.getMessage());
        }
        int code;
        try {
            code = MdidSdkHelper.InitSdk(context, true, this);
        } catch (Throwable e) {
            // A thrown error becomes a code that is neither 0 nor 1008614, so the updater still
            // gets an empty id.
            code = 1008615;
        }
        Log.d("MSA InitSdk return: " + code);
        // On 0 the id is also left to OnSupport.
        if (code != 0 && code != 1008614) {
            listener.OnIdsAvalid("");
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        listener.OnIdsAvalid(supplier == null ? "" : supplier.getOAID());
    }
}
