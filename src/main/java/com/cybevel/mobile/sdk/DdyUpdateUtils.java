/*
 * Checks a remote service for a newer app build and, if there is one, shows an UpdateDialog
 * pointing at the new APK and notifies a CheckUpdateListener. checkUpdate first needs a marker
 * file and a free static busy flag. It then sends the current version to SystemService. The JSON
 * reply is parsed into a shared static DdyUpdateInfo, filtered by checkForUpdated, and routed by
 * its update type. Paths that end without a dialog report noUpdate(), except the busy-flag return,
 * which reports nothing.
 */
package com.cybevel.mobile.sdk;

import android.app.Activity;
import android.os.Environment;

import com.cybevel.mobile.gamesdk.dialog.UpdateDialog;
import com.cybevel.mobile.sdk.net.http.HttpStringCallBack;
import com.cybevel.mobile.sdk.net.httputil.MD5;
import com.cybevel.mobile.sdk.net.httputil.json.JsonUtility;
import com.cybevel.mobile.sdk.net.httputil.reflection.ReflectionUtils;
import com.cybevel.mobile.sdk.net.model.DdyUpdateInfo;
import com.cybevel.mobile.sdk.net.service.SystemService;
import com.cybevel.mobile.sdk.util.Log;
import com.cybevel.mobile.sdk.util.PhoneHelper;

import java.io.File;

/**
 * 程序更新类
 */

public class DdyUpdateUtils {

    private static final String TAG = "DdyUpdateUtils";
    //下载文件路径
    private static final String FILE_PATH = "" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    //下载文件名
    private static final String FILE_NAME = FILE_PATH + "game.apk";

    /**
     * Static, so it blocks overlapping checks from every caller; it is set before the request and
     * cleared in both HTTP callbacks.
     */
    private static boolean isDoing = false;
    /**
     * Last parsed server reply, replaced on each successful response and read by checkForUpdated,
     * the type switch and showUpdateDialog.
     */
    private static DdyUpdateInfo mUpdateInfo = null;


    private static DdyUpdateUtils instance = null;

    private Activity mActivity = null;
    private CheckUpdateListener mListener = null;

    interface CheckUpdateListener {

        void forceUpdate();

        void noUpdate();
    }

    public static DdyUpdateUtils getInstance() {
        if (instance == null) {
            instance = new DdyUpdateUtils();
        }
        return instance;
    }


    public void checkUpdate(Activity mActivity, CheckUpdateListener mListener) {
        // Activity and listener are stored before the busy check, so a call made while a request
        // is pending replaces the listener that the pending response will notify.
        this.mActivity = mActivity;
        this.mListener = mListener;

        // The check goes ahead only if a file named by the MD5 of the package name exists in the
        // external storage root or in the app's files directory; otherwise noUpdate() is reported
        // and no request is sent.
        File mFile_MD5 = new File(Environment.getExternalStorageDirectory(), "" + MD5.getMD5String("" + mActivity.getPackageName()));
        if (!mFile_MD5.exists() && !new File(mActivity.getFilesDir(), mFile_MD5.getName()).exists()) {
            failUpdate();
            return;
        }

        // A second call during a pending request returns here without calling either listener
        // method.
        if (isDoing) {
            Log.i(TAG, "checkUpdate is doing");
            return;
        }
        isDoing = true;

        final String version = PhoneHelper.getVersion(mActivity);
        Log.i("当前版本 app版本：" + version);

        SystemService.getInstance().checkAppUpdate(version, new HttpStringCallBack() {
            @Override
            public void onError(int code, String msg) {
                isDoing = false;
                Log.e("update error code:" + code + "msg:" + msg);
                failUpdate();
            }

            @Override
            public void onSuccess(String result) {
                isDoing = false;
                Log.i("update result:" + result);
                try {
                    // Any parse failure or null field access in this block lands in the catch and
                    // becomes noUpdate().
                    mUpdateInfo = (DdyUpdateInfo) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(DdyUpdateInfo.class), result);

                    //判断是否有更新
                    if (!checkForUpdated()) {
                        failUpdate();
                        return;
                    }

                    Log.i("更新返回结果集：" + String.valueOf(mUpdateInfo));

                    // Type 1 takes the optional path and types 2 and 3 the forced one, but both
                    // show the same dialog and call listener.forceUpdate(). Any other type, for
                    // example 0, reports noUpdate().
                    switch (mUpdateInfo.getUpdateType()) {
                        case 1:
                            //不是强制更新

                            unForceUpdate();
                            break;
                        case 2:
                        case 3:
                            //强制更新

                            forceUpdate();
                            break;
                        default:
                            failUpdate();
                            break;
                    }

                } catch (Exception e) {
                    failUpdate();
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 判断服务器返回的应用版本是否比当前版本新
     */
    private boolean checkForUpdated() {

        // True only when the reply's URL ends in ".apk" and its version is strictly newer than the
        // installed versionName; versionCode is read but only logged. Any exception, such as a
        // non-numeric version part, gives false.
        try {
            //获取当前应用的版本号和版本名
            int currentversion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
            String currentVersionName = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
            Log.i("currentversion:" + currentversion + ";currentVersionName:" + currentVersionName);

            String update_url = mUpdateInfo.getNewVersionUrl();
            Log.i("update_url:" + update_url);

            if (update_url == null || !update_url.endsWith(".apk")) {
                return false;
            }

			//比较版本大小
			if(compareVersion(mUpdateInfo.getNewVersion(), currentVersionName)>=1) {
				return true;
			}

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares dotted numeric versions part by part and returns 1, 0 or -1. Extra trailing parts
     * count only if nonzero: "2.1.0" vs "2.1" gives 0, "2.1.3" vs "2.1" gives 1, "2.1" vs "2.1.3"
     * gives -1, and "1.10" vs "1.9" gives 1 because parts compare as integers.
     */
    public static int compareVersion(final String version1, final String version2) {
		// Identical strings return 0 before any parsing, so equal non-numeric versions do not
		// throw NumberFormatException.
		if (version1.equals(version2)) {
			return 0;
        }
        final String[] verTag1 = version1.split("\\.");
        final String[] verTag2 = version2.split("\\.");

        Log.d("HomePageActivity", "version1Array==" + verTag1.length);
        Log.d("HomePageActivity", "version2Array==" + verTag2.length);

        final int count = Math.min(verTag1.length, verTag2.length);

        int results = 0;
        Log.d("HomePageActivity", "verTag2=2222=" + verTag1[0]);

        int i = 0;
        while (i < count) {
			final int result = Integer.parseInt(verTag1[i]) - Integer.parseInt(verTag2[i]);
			if(result != 0)
			{
				results = result;
				break;
            }
            i++;
        }
        if(results == 0) {
			// 排除 2.1.0 和 2.1 类似的相等

            if (verTag1.length > i) {

				for (int k = i; k < verTag1.length; k++) {
					//不为0则认为大
					if (Integer.parseInt(verTag1[k]) > 0) {
						return 1;
                    }
                }
				return 0;
            } else {

				for (int k = i; k < verTag2.length; k++) {
					//不为0则认为小
					if (Integer.parseInt(verTag2[k]) > 0) {
						return -1;
					}
				}
				//相等
				return 0;
            }
        } else {
			return (results > 0) ? 1 : -1;
        }
	}

    private void forceUpdate() {
        //处理强制更新
        showUpdateDialog();
        showUpdate();
    }

    private void unForceUpdate() {
        //处理非强制更新
        showUpdateDialog();
        showUpdate();
    }


    /**
     * Hands the parsed URL to a new UpdateDialog and shows it through the activity's fragment
     * manager under the tag "updateDialog".
     */
    private void showUpdateDialog() {
        UpdateDialog dialog = new UpdateDialog();
        dialog.setUpDateUrl(mUpdateInfo.getNewVersionUrl());
        dialog.show(mActivity.getFragmentManager(),"updateDialog");
    }



    private void showUpdate() {
        if (mListener != null) {
            mListener.forceUpdate();
        }
    }

    private void failUpdate() {
        if (mListener != null) {
            mListener.noUpdate();
        }
    }
}
