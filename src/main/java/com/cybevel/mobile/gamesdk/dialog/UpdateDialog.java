/*
 * Downloads an update package from a URL and hands it to the system installer, inside a dialog
 * that cannot be cancelled. setUpDateUrl must supply the URL before the confirm button is pressed.
 * The press hides the button and text, shows the progress bar and starts downloadApp on a new
 * thread. That thread writes the file into the public Downloads folder and reports through handler
 * messages: progress, completion (which switches to install mode and launches installApk) or
 * failure (which offers a retry). curProgress and isInstall are the state the thread, the handler
 * and the button share.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDialog extends BaseDialogFragment {
    private Button mConfirmBtn;
    private ProgressBar mProgressBar;
    private TextView mMsgTv;
    private String mDownloadUrl = "";
    private int curProgress; // 进度条当前值
    /**
     * Decides what the button does: false starts a download, true installs the file already saved.
     */
    private boolean isInstall = false;  //是否可以安装

    private static final int INSTALL_TOKEN = 49;//安装
    private static final int FAIL_TOKEN = 50;//失败
    private static final int UPDATE_TOKEN = 41;//更新进度
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    /**
     * Made without a looper argument, so messages are handled on the thread that builds the
     * dialog, and the download thread only posts here without touching views. Any code other than
     * INSTALL_TOKEN and UPDATE_TOKEN, FAIL_TOKEN included, falls to the retry state.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case INSTALL_TOKEN:
                    isInstall = true;
                    setView("点击安装","安装包已下载，点击可安装！！");
                    installApk(getActivity(),FILE_NAME);//安装app
                    break;
                case UPDATE_TOKEN:
                    //设置进度条
                    mProgressBar.setProgress(curProgress);
                    break;
                default:
                    setView("重新下载","下载失败，请检查网络");
                    break;
            }
        }
    };

    /**
     * Computed once when the class loads; every download overwrites the same file name in this
     * folder.
     */
    private static final String FILE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();

    private static final String FILE_NAME = FILE_PATH+"/game.apk";

    /**
     * 开线程下载apk
     */
    private void downloadApp(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url;
                InputStream is = null;
                long length;
                FileOutputStream fos = null;
                HttpURLConnection urlConnection = null;
                try{
                    // A malformed URL or any I/O error from here on ends in FAIL_TOKEN through the
                    // catch below.
                    url = new URL(mDownloadUrl);
                    urlConnection = (HttpURLConnection)url.openConnection();
                    urlConnection.connect();
                    // getContentLength gives -1 when the server sends no length, and the checks
                    // below treat that as an unknown size.
                    length = urlConnection.getContentLength(); // 文件大小
                    is = urlConnection.getInputStream();
                    File fileParent = new File(FILE_PATH);
                    if (!fileParent.exists()) {
                        fileParent.mkdir();
                    }
                    fos = new FileOutputStream(FILE_NAME);
                    byte[] buf = new byte[1024];
                    int count;
                    long downloaded = 0;
                    while ((count = is.read(buf)) != -1){
                        fos.write(buf, 0, count);
                        downloaded += count;
                        // Example: with a length of 2,000,000 and 500,000 bytes written, 500000 /
                        // 2000000 * 100 gives 25. With an unknown length of -1 the value goes
                        // negative, and completion is left to the check after the loop.
                        curProgress = (int)((float)downloaded / length * 100);
                        handler.sendEmptyMessage(UPDATE_TOKEN);
                        // Once the announced size is reached, the loop stops without reading on to
                        // the end of the stream.
                        if (length > 0 && downloaded >= length) {
                            handler.sendEmptyMessage(INSTALL_TOKEN);
                            break;
                        }
                    }
                    // 文件大小未知时，读完流即视为下载完成
                    if (length <= 0) {
                        handler.sendEmptyMessage(INSTALL_TOKEN);
                    }
                    fos.flush();
                }catch (Exception e){
                    handler.sendEmptyMessage(FAIL_TOKEN);
                    e.printStackTrace();
                }finally {
                    try{
                        if (fos != null){
                            fos.close();
                        }
                    }catch (IOException e){
                        handler.sendEmptyMessage(FAIL_TOKEN);
                        e.printStackTrace();
                    }
                    try {
                        if (is != null){
                            is.close();
                        }
                    }catch (IOException e){
                        handler.sendEmptyMessage(FAIL_TOKEN);
                        e.printStackTrace();
                    }
                    if (urlConnection != null){
                        urlConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 安装app
     *
     * @param context 上下文
     * @param path path
     */
    private void installApk(Context context, String path) {
        Log.e("sdkdev","apkPath:"+path);
        // An empty path falls back to the fixed download file.
        if (TextUtils.isEmpty(path)){
            path = FILE_NAME;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start even when the context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File outfile = new File(path);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uriForFile = FileProvider.getUriForFile(
                    context, context.getPackageName()+".fileProvider", outfile);
            intent.setDataAndType(uriForFile, APK_MIME_TYPE);
        } else {
            intent.setDataAndType(Uri.fromFile(outfile), APK_MIME_TYPE);
        }
        context.startActivity(intent);
    }


    /**
     * 修改文件权限
     *
     * @param path path
     */
    private void setPermission(String path) {
        // Runs chmod as a separate process with the path appended; the process is not waited on,
        // and a failure to start it is only printed.
        String command = "chmod 777 " + path;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void setView(String btnStr, String tipStr) {
        // The button shows with the install text, and with the retry text after a failed download.
        if (isInstall || !TextUtils.isEmpty(btnStr)){
            mConfirmBtn.setVisibility(View.VISIBLE);
            mMsgTv.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }else {
            mConfirmBtn.setVisibility(View.GONE);
            mMsgTv.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        // Text is replaced only when it is non-empty, so setView("","") keeps the earlier message
        // and label.
        if (!TextUtils.isEmpty(tipStr)) {
            mMsgTv.setText(tipStr);
        }
        if (!TextUtils.isEmpty(btnStr)) {
            mConfirmBtn.setText(btnStr);
        }
    }

    @Override
    public String getLayoutId() {
        return "ddy_dialog_update_layout";
    }

    @Override
    public void initView(View view) {
        mMsgTv = view.findViewById(RUtil.addRID(getActivity(),"ddy_update_msg"));
        mConfirmBtn = view.findViewById(RUtil.addRID(getActivity(),"ddy_download_sure"));
        mProgressBar = view.findViewById(RUtil.addRID(getActivity(),"ddy_update_pro"));
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press after a failure finds isInstall still false and downloads again from the
                // start.
                if (isInstall){
                    installApk(getActivity(), FILE_NAME);
                }else {
                    // Empty arguments with isInstall false select the branch that hides the button
                    // and shows the progress bar, so the button cannot be pressed again
                    // mid-download.
                    setView("","");
                    downloadApp();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        try{
            getDialog().setCanceledOnTouchOutside(false);//点击屏幕，不退出dialog
            getDialog().setCancelable(false);//是否点击返回键退出
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // mDialog comes from the base class, and sizing is skipped when it or its window is
        // missing. Example: landscape 2400x1080 gives 734x648 from the height, and portrait
        // 1080x2400 gives an 864x864 square from the width.
        if (mDialog != null && mDialog.getWindow() != null) {
            if (width > height) {
                mDialog.getWindow().setLayout((int) (height * 0.68), (int) (height * 0.6));//横屏时按屏幕高度计算Dialog大小
            } else {
                mDialog.getWindow().setLayout((int) (width * 0.8), (int) (width * 0.8));//竖屏时按屏幕宽度计算Dialog大小
            }
        }
    }

    /**
     * Must be called before the download starts, since downloadApp reads the field when its thread
     * runs.
     */
    public void setUpDateUrl(String url){
        mDownloadUrl = url;
    }

}
