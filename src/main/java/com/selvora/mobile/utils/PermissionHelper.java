/*
 * Tracks each permission request by its request code in pending until every permission it names is
 * granted. requestPermission stores the request and checks it at once. onRequestPermissionsResult,
 * and onResume after the settings tips have appeared, re-run check. check then fires the callback
 * and drops the entry, asks again for what is still denied, or shows the settings dialog. The host
 * activity must forward both system callbacks for this to progress.
 */
package com.selvora.mobile.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.selvora.common.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions and calls back once all of them are granted. A refusal asks
 * again; a refusal with "don't ask again" sends the player to the app settings, and the check is
 * repeated when the activity resumes.
 */
public class PermissionHelper {

    public interface PermissionGrantedCallback {
        void onPermissionGranted(String key, String... permissions);
    }

    private static PermissionHelper instance;

    /**
     * A second request with the same code replaces the earlier entry.
     */
    private final Map<Integer, Request> pending = new HashMap<Integer, Request>();

    /**
     * Becomes non-null once the settings tips have been shown, and onResume does nothing while it
     * is null.
     */
    private AlertDialog tipsDialog;

    private static class Request {
        String key;
        PermissionGrantedCallback callback;
        String[] permissions;
    }

    private PermissionHelper() {
    }

    public static synchronized PermissionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        // Below Android 6.0 every permission counts as granted, so check calls back at once
        // without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A numeric key is the request code itself; any other key gets a code derived from it.
     */
    public void requestPermission(Activity activity, String key, PermissionGrantedCallback callback, String... permissions) {
        Request request = new Request();
        request.key = key;
        request.callback = callback;
        request.permissions = permissions;
        int requestCode;
        try {
            requestCode = Integer.parseInt(key);
        } catch (NumberFormatException e) {
            // Masking keeps the low 16 bits, which gives a code from 0 to 65535 for any
            // non-numeric key.
            requestCode = key.hashCode() & 0xffff;
        }
        pending.put(requestCode, request);
        check(activity, requestCode, false);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not read, because check looks at the live permission state. Codes this
        // helper did not register are ignored.
        if (pending.containsKey(requestCode)) {
            check(activity, requestCode, true);
        }
    }

    /**
     * Back from the settings page: every waiting request is checked again.
     */
    public void onResume(Activity activity) {
        if (tipsDialog == null || pending.isEmpty()) {
            return;
        }
        // Iterates over a copy because check removes granted entries from pending.
        for (Integer code : new ArrayList<Integer>(pending.keySet())) {
            check(activity, code, true);
        }
    }

    private List<String> denied(Context context, Request request) {
        List<String> list = new ArrayList<String>();
        for (String p : request.permissions) {
            if (!hasPermission(context, p)) {
                list.add(p);
            }
        }
        return list;
    }

    private void check(final Activity activity, int requestCode, boolean answered) {
        Request request = pending.get(requestCode);
        List<String> deniedList = denied(activity, request);
        if (deniedList.isEmpty()) {
            // The entry is removed before the callback runs, so the callback may start a new
            // request.
            pending.remove(requestCode);
            // The tips close only when no request is left waiting.
            if (tipsDialog != null && pending.isEmpty()) {
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            if (request.callback != null) {
                request.callback.onPermissionGranted(request.key, request.permissions);
            }
        } else if (answered && isRefuseNever(activity, deniedList)) {
            showPermissionTips(activity);
        } else {
            Log.d("request permissions " + deniedList);
            // Only the permissions still denied are asked for, under the same request code.
            activity.requestPermissions(deniedList.toArray(new String[deniedList.size()]), requestCode);
        }
    }

    private boolean isRefuseNever(Activity activity, List<String> deniedList) {
        for (String p : deniedList) {
            // A false result after an answer means the user chose not to be asked again, and one
            // such permission is enough.
            if (!activity.shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }

    private void showPermissionTips(final Activity activity) {
        // Prevents stacking dialogs. Once the button has closed the old dialog, a resume that
        // still finds denials shows a new one.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            return;
        }
        tipsDialog = new AlertDialog.Builder(activity)
                .setTitle("缺少权限")
                .setMessage("当前游戏缺少必要权限（手机状态、存储），请前往设置->权限管理打开权限")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
