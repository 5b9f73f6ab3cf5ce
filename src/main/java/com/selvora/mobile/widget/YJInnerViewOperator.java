/*
 * Holds one instance created on first request. toShowView posts to the main looper, then maps
 * YJState.pageIndex to an action code and hands it to ActionListenerSet with no container and no
 * arguments. The context, position, type and extra arguments are not read.
 */
package com.selvora.mobile.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.ActionListenerSet;

/**
 * The user centre for games that do not use the per-item dialogs (YJSDK_GAME_TYPE != 1). It opens
 * the page YJState.pageIndex names: 10009 home, 10010 mail, 10011 gift, 10012 customer service.
 */
public class YJInnerViewOperator {

    private static YJInnerViewOperator instance;

    /**
     * Bound to the main looper, so the posted work runs on the UI thread whatever thread calls
     * toShowView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized YJInnerViewOperator getInstance() {
        if (instance == null) {
            instance = new YJInnerViewOperator();
        }
        return instance;
    }

    /**
     * Callers set pageIndex after this call, so the page is read on the next main-loop turn.
     */
    public void toShowView(Context context, int position, int type, Object extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int action;
                // 10010 maps to 117, 10011 to 118 and 10012 to 119. Any other value, 10009
                // included, maps to 116.
                switch (YJState.get().pageIndex) {
                    case 10010:
                        action = 117;
                        break;
                    case 10011:
                        action = 118;
                        break;
                    case 10012:
                        action = 119;
                        break;
                    default:
                        action = 116;
                        break;
                }
                ActionListenerSet.get().handleAction(action, null, null);
            }
        });
    }
}
