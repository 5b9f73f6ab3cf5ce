/*
 * Bound Android service that, once a client calls the binder's doTask, uploads a heartbeat through
 * the given connector every five minutes and then runs the extension service action. The timer
 * task reads mIConnector and mContext, which doTask sets before it schedules, so doTask must come
 * first. On error -42, -43 or -44 the service switches account, cancels the timer and stops
 * itself, and onDestroy also cancels the timer.
 */
package com.selvora.game.sdk.net.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.selvora.common.Log;
import com.selvora.game.sdk.YJAPI;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IExtensionComponent;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.BaseResultBean;

import java.util.Timer;
import java.util.TimerTask;

public class HeartBeatService extends Service {
    /**
     * One Timer serves the service's whole life. After cancel it cannot schedule again, and
     * scheduling the same TimerTask a second time throws IllegalStateException, so doTask may
     * succeed only once per instance.
     */
    private final Timer timer = new Timer();
    private HeartBeatBinder mBinder;
    private IConnector mIConnector;
    private Context mContext;
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Log.d("running timerTask");

            mIConnector.uploadHeartBeat(mContext, new RequestCallback() {
                @Override
                public void onRequestFinished(String flag, Object object) {
                    // A null result is ignored. Any other non-success error is neither logged nor
                    // acted on.
                    BaseResultBean resultBean = (BaseResultBean) object;
                    if (resultBean != null) {
                        if (resultBean.ret == 1) {
                            Log.d("upload_heartbeat_success");
                        } else if (resultBean.error == -42 || resultBean.error == -43 || resultBean.error == -44){
                            Log.d("quit Game now!!!!");
                            // Errors -42, -43 and -44 force an account switch. mContext must be an
                            // Activity here, or the cast throws. The heartbeat and the service then
                            // stop.
                            YJAPI.getInstance().switchAccount((Activity) mContext, resultBean.error);
                            timer.cancel();
                            stopSelf();
                        }
                    }
                }
            });
            // This runs on every tick straight after the upload is started, without waiting for
            // its callback.
            doConnectTask();
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // mBinder is set in onCreate, so binding returns the HeartBeatBinder from then on.
        return mBinder != null ? mBinder : null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        Log.d("onCreate");
        mBinder = new HeartBeatBinder();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    protected void doConnectTask(){

        IExtensionComponent extensionComponent = YJState.get().getExtensionComponent();
        if (extensionComponent != null)
        {
            extensionComponent.sendExtensionServiceAction();
        }
    }

    public class HeartBeatBinder extends Binder {
        /**
         * The fields must be set before scheduling, because the first run starts with no delay on
         * the timer thread.
         */
        public void doTask(Context context, IConnector mConnector) {
            mIConnector = mConnector;
            mContext = context;
            // The period is 5 * 60 * 1000 = 300000 ms, so the heartbeat runs at once and then
            // every five minutes until the timer is cancelled.
            timer.schedule(timerTask, 0, 5 * 60 * 1000);
        }
    }
}
