/*
 * Enforces a play-time limit on logged-in non-adult users by counting down spare seconds that a
 * server reports. startTiming reads the session's spare time and schedules a Timer that calls
 * clockInGame about once a minute. Each check copies the server's adult flag and spare time into
 * the session, and stops the timer once the limit no longer applies. Error replies go to
 * delAntiAddiction, which either stops the timer and shows a tips dialog leading to logout or
 * identity verification, or else deducts a minute locally. The remaining seconds live in a static
 * field that every call shares.
 */
package com.cybevel.mobile.sdk.util;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.view.View;

import com.cybevel.mobile.gamesdk.dialog.AuthenticationDialog;
import com.cybevel.mobile.gamesdk.dialog.CommomTipsDialog;
import com.cybevel.mobile.gamesdk.dialog.callback.OnPageListern;
import com.cybevel.mobile.sdk.DdyConnectSDK;
import com.cybevel.mobile.sdk.net.http.HttpCallBack;
import com.cybevel.mobile.sdk.net.model.GamePlayTime;
import com.cybevel.mobile.sdk.net.service.SystemService;
import com.cybevel.mobile.sdk.status.DdyBaseInfo;

import java.util.Timer;
import java.util.TimerTask;

public class AntiAddicationSystem {

    public static final String TAG = AntiAddicationSystem.class.getSimpleName();

    /**
     * Levels compared with DdyBaseInfo.fcm_login; only FORCE or above starts the countdown or
     * shows the tourist tips.
     */
    public static final int NONEED = 1;//不需要
    public static final int VOLUNTARILY = 2;//自愿
    public static final int FORCE = 3;//强制

    private Timer mTimer;
    public static final int CIRCLE_TIME = 60;    //计时时间周期60s
    /**
     * Static, so one count is shared; it is set from session data and server replies, and lowered
     * by local deduction.
     */
    private static int GAMETIME;         //剩余游戏时间(秒)

    private Activity mContext;

    private static AntiAddicationSystem instance;

    private CommomTipsDialog timeTipsDialog;

    public AntiAddicationSystem(Activity context) {
        this.mContext = context;
    }


    /**
     * Lazily creates one instance; later calls return it unchanged, so the first Activity passed
     * keeps hosting the dialogs.
     */
    public static AntiAddicationSystem getInstance(Activity context) {
        if (instance == null) {
            instance = new AntiAddicationSystem(context);

        }
        return instance;
    }


    /**
     * 游戏过程中的计时方法，1分钟从服务器更新一次
     */

    public void clockInGame() {
        // Called each period by the Timer task that startTiming schedules, so the callbacks run
        // off that schedule.
        SystemService.getInstance()
                .checkGamePlayTime(DdyBaseInfo.gSessionObj.getUname(), new HttpCallBack<GamePlayTime>(GamePlayTime.class) {
                    @Override
                    public void onSuccess(GamePlayTime data) {
                        try {
                            DdyBaseInfo.gSessionObj.setAdult(data.getAdult());
                            DdyBaseInfo.gSessionObj.setSpare_time(data.getSpare_time());
                            GAMETIME = data.getSpare_time();

                            Log.i(TAG, "The current user has only " + GAMETIME + " seconds to play time");
                            // Stops polling when enforcement is below FORCE or the refreshed
                            // session marks the user adult (adult == 1); otherwise the timer keeps
                            // going.
                            if (DdyBaseInfo.fcm_login < FORCE || DdyBaseInfo.gSessionObj.getAdult() == 1) {
                                Log.i(TAG, "you become the adult! can start AntiAddiction task! adult=" + DdyBaseInfo.gSessionObj.getAdult());
                                AntiAddicationSystem.this.stopCountDown();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "check game time result has error:" + data);
                        }
                    }

                    @Override
                    public void onError(int ret, String msg) {
                        Log.i(TAG, "ret:" + ret + ";msg:" + msg);
                        // Any failed reply is handled by its ret code, including the local
                        // fallback deduction.
                        delAntiAddiction(ret, msg);
                    }
                });


    }


    /**
     * 停止防沉迷倒计时进程
     */
    public void stopCountDown() {
        if (mTimer != null) {
            Log.i(TAG, "stop timer thread!!  current time:" + GAMETIME);
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 开始防沉迷倒计时进程
     */
    public void startTiming() {
        // The spare time is read from the session, so nothing is scheduled without a login and a
        // session.
        if (!DdyConnectSDK.getInstance().isLogin(mContext) || DdyBaseInfo.gSessionObj == null) {
            Log.i(TAG, "user not login!");
            return;
        }
        if (DdyBaseInfo.fcm_login >= FORCE && DdyBaseInfo.gSessionObj.getAdult() != 1) {
            // Cancels any earlier timer first, so repeated calls leave only one timer polling.
            this.stopCountDown();
            GAMETIME = DdyBaseInfo.gSessionObj.getSpare_time();
            Log.i(TAG, "start antiaddication thread!!  current time:" + GAMETIME);

            mTimer = new Timer();
            // First check comes after min(60, spare+1) seconds, then every 60 s: 45 s spare gives
            // a first check at 46 s, and 300 s gives 60 s.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    clockInGame();
                }
            }, (GAMETIME >= CIRCLE_TIME ? CIRCLE_TIME : GAMETIME + 1) * 1000, CIRCLE_TIME * 1000);
        } else {
            Log.i(TAG, "you are the adult! can start AntiAddiction task!");
        }

    }

    private void delAntiAddiction(int ret, String msg) {

        switch (ret) {
            case -101:
            case -301:
                // These two codes stop the countdown and force a logout once the dialog is
                // confirmed.
                AntiAddicationSystem.this.stopCountDown();
                showAddicationTipsDialog(msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideAddicationTipsDialog();
                        DdyConnectSDK.getInstance().sdkLogout(mContext);
                    }
                });
                break;
            case -302: //由用户选择是否进入实名认证
                // The countdown stops here; the dialog's button opens the verification page, and
                // closing that page also hides the tips dialog.
                AntiAddicationSystem.this.stopCountDown();

                showAddicationTipsDialog(msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AuthenticationDialog authenticationDialog = new AuthenticationDialog(new OnPageListern() {
                            @Override
                            public void closePage() {
                                hideAddicationTipsDialog();
                            }
                        });
                        authenticationDialog.show(mContext.getFragmentManager(), "authenticationDialog");
                    }
                });
                break;
            default:    // 其他错误时在本地扣减时间
                // Deducts a minute per failed check. With 30 s left, one error leaves -30, and the
                // next stops the timer and leaves -90.
                if (GAMETIME <= 0) {
                    AntiAddicationSystem.this.stopCountDown();
                }
                GAMETIME = GAMETIME - CIRCLE_TIME;
        }
    }

    public void hideAddicationTipsDialog() {
        if (timeTipsDialog != null) {
            // Allowing state loss lets the dialog close even after the Activity saved its state;
            // clearing the field lets the next show start fresh.
            timeTipsDialog.dismissAllowingStateLoss();
            timeTipsDialog = null;
        }
    }


    public void showAddicationTipsDialog(String message, View.OnClickListener okListener) {
        // Only one tips dialog is kept; a new message replaces the one on screen.
        if (timeTipsDialog != null) timeTipsDialog.dismiss();
        timeTipsDialog = new CommomTipsDialog("温馨提示", message, okListener);
        FragmentTransaction fragmentTransaction = mContext.getFragmentManager().beginTransaction();
        fragmentTransaction.add(timeTipsDialog, "AddicationTipsDialog");
        // Committing with state loss allowed avoids a failure when this runs after the Activity
        // saved its state.
        fragmentTransaction.commitAllowingStateLoss();
    }


    public void showTouristTips() {
        // Shown only under FORCE-level enforcement, for a session with adult == 0 and fcm "0".
        if (DdyBaseInfo.fcm_login < FORCE
                || DdyBaseInfo.gSessionObj.getAdult() != 0
                || !DdyBaseInfo.gSessionObj.getFcm().equals("0")) {//不需要未成年游客提示
            return;
        }
        GAMETIME = DdyBaseInfo.gSessionObj.getSpare_time();
        StringBuilder builder = new StringBuilder();
        builder.append("根据健康系统限制,由于您未实名制，游戏将给予您60分钟的体验时间，您剩余体验时间不足：");
        // Rounds up to whole minutes with a floor of 1: 61 s gives 2, and 0 or less gives 1.
        int minutes = GAMETIME <= 0 ? 1 : (int) Math.ceil(GAMETIME / 60.0);
        builder.append(minutes).append(" 分钟，体验时间结束后将自动下线,请尽快前往账户中心进行实名认证！");

        showAddicationTipsDialog(builder.toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAddicationTipsDialog();
            }
        });
    }


}
