/*
 * Makes sure the phone-state and storage permissions are granted before calling back a listener.
 * On Android M and above, checkRequestPermission asks the system for the missing permissions. If
 * any permission can no longer be asked for, it shows a tips dialog that opens the app's settings
 * page. The host must pass its onActivityResult and onRequestPermissionsResult calls through, and
 * both recheck with the same request code. The activity and listener from the latest
 * checkPermission call are held on the singleton and used by every later step.
 */
package com.cybevel.mobile.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.cybevel.mobile.gamesdk.dialog.CommomTipsDialog;
import com.cybevel.mobile.sdk.util.PhoneHelper;

import java.util.ArrayList;
import java.util.List;

public class DdyPermissionRequest {

    /**
     * Set by checkPermission and used by every recheck and by the dialog's settings button, so
     * checkPermission must run first.
     */
    private Activity mActivity;

    private CheckPermissionListener mListener;

    private static DdyPermissionRequest instance;

    public static final String TAG = "DdyPermissionRequest";

    /**
     * The permissions that must all be granted before the listener fires.
     */
    public static String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private CommomTipsDialog dialog;

    /**
     * Request code used both for the permission request and for the settings screen, so both
     * results lead to the same recheck.
     */
    public static final int PERMISSION_CODE = 20200401;

    public static DdyPermissionRequest getInstance() {
        if (instance == null) {
            instance = new DdyPermissionRequest();
        }

        return instance;
    }

    interface CheckPermissionListener {
        void onSuccessPermission();
    }

    public void checkPermission(Activity activity, CheckPermissionListener listener) {
        this.mActivity = activity;
        this.mListener = listener;


        // Below Android M, permissions are granted at install, so the listener is called at once
        // without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkRequestPermission(false);
        } else {
            listener.onSuccessPermission();
        }
    }

    /**
     * Collects the permissions not yet granted. With none missing, it closes any tips dialog and
     * calls the listener; otherwise it shows the tips when isShowDialog is true, or else asks the
     * system again for only the missing ones.
     */
    private void checkRequestPermission(boolean isShowDialog) {
        List<String> deniedList = new ArrayList<>();
        for (String item : perms) {
            if (!PhoneHelper.isHasPermission(this.mActivity, item)) {
                deniedList.add(item);
            }
        }

        int pSize = deniedList.size();
        if (pSize == 0) {
            if (this.dialog != null) {
                this.dialog.dismissAllowingStateLoss();
            }
            this.mListener.onSuccessPermission();
        } else if (isShowDialog) {
            showPermissionTips();
        } else {
            if (this.dialog != null) {
                this.dialog.dismissAllowingStateLoss();
            }
            String[] deniedArray = new String[pSize];
            deniedList.toArray(deniedArray);
            ActivityCompat.requestPermissions(this.mActivity, deniedArray, PERMISSION_CODE);
        }
    }

    /**
     * Returns true if any permission's rationale flag is false. The system also returns false for
     * a permission that is already granted, so one granted and one denied permission lead to the
     * tips dialog rather than a new request.
     */
    private boolean isRefuseNever(Activity context) {
        for (String item : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(context, item)) {
                return true;
            }
        }
        return false;
    }

    private void showPermissionTips() {
        // The dialog is created and shown only once; the field stays set after it is dismissed, so
        // later calls here do nothing.
        if (this.dialog == null) {
            this.dialog =
                    new CommomTipsDialog("缺少权限", "当前游戏缺少以下必要权限：\n获取手机状态信息权限\n存储权限\n请前往设置->权限管理，打开权限后重新启动游戏", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                                intent.setData(uri);
                                // Started for a result with PERMISSION_CODE, so returning from
                                // settings runs onActivityResult and rechecks the permissions.
                                mActivity.startActivityForResult(intent, DdyPermissionRequest.PERMISSION_CODE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            this.dialog.show(this.mActivity.getFragmentManager(), "tipsdialog");
        }


    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes are ignored; the result code and data are not read.
        if (requestCode == DdyPermissionRequest.PERMISSION_CODE) {
            checkRequestPermission(isRefuseNever(this.mActivity));
        }

    }

    /**
     * Only the request code is checked; the grant results are read again from the system inside
     * checkRequestPermission.
     */
    public void onRequestPermissionsResult(int requestCode) {
        if (requestCode == DdyPermissionRequest.PERMISSION_CODE) {
            checkRequestPermission(isRefuseNever(this.mActivity));
        }
    }
}
