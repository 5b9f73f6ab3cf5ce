// A stand-in for the MSA device-id SDK's MdidSdkHelper, used only so the project runs. It answers
// at once through the listener with ids made once per process from a random UUID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MdidSdkHelper {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    public static final String OAID = UUID.randomUUID().toString().replace("-", "");
    private static final String VAID = UUID.randomUUID().toString().replace("-", "");
    private static final String AAID = UUID.randomUUID().toString();

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        EVENTS.add("InitSdk");
        Log.i("MsaStub", "InitSdk oaid=" + OAID);
        // Always reports support as true and ignores isGetOAID; the real SDK reports false on
        // devices without an identifier service.
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return OAID;
            }

            @Override
            public String getVAID() {
                return VAID;
            }

            @Override
            public String getAAID() {
                return AAID;
            }
        });
        return 0;
    }
}
