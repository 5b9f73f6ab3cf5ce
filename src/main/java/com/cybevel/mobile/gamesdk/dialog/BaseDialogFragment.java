/*
 * Base class for the SDK's dialogs. A subclass gives a layout name and builds its views in
 * initView. The base inflates that layout by name through RUtil, uses a transparent, title-less
 * window that goes immersive full screen once shown, and sizes the window from the screen in
 * onStart. show and dismiss first check whether the FragmentManager has saved its state, and if so
 * use the state-loss-tolerant calls. This avoids the IllegalStateException that the plain calls
 * throw after state is saved.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.util.Log;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView and read in onStart for sizing, so it is null until the view has been
     * created.
     */
    public Dialog mDialog;
    public Activity mContext;
    protected static final float ALPHA = 1.0f;

    public abstract String getLayoutId();

    public abstract void initView(View view);

    /**
     * The three helpers turn a resource name into its id through RUtil, using the hosting
     * activity. They need the fragment to be attached.
     */
    public int getLayout(String name) {
        return RUtil.addLayout(getActivity(), name);
    }

    public int getDrawable(String name) {
        return RUtil.addDrawable(getActivity(), name);
    }

    public int getId(String name) {
        return RUtil.addRID(getActivity(), name);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    /**
     * A null manager counts as saved. From API 26 the public isStateSaved() is used. Below that,
     * the private mStateSaved field is read by reflection, and if that fails the method also
     * returns true, so callers fall back to the state-loss-tolerant path.
     */
    private boolean isStateSaved(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return true;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return fragmentManager.isStateSaved();
        } else {
            try {
                Field mStateSavedField = fragmentManager.getClass().getDeclaredField("mStateSaved");
                mStateSavedField.setAccessible(true);
                return mStateSavedField.getBoolean(fragmentManager);

            } catch (NoSuchFieldException e) {
                e.printStackTrace();

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return true;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // When state is saved, the fragment is added with commitAllowingStateLoss, because
        // super.show would commit a transaction that throws once state is saved.
        if (isStateSaved(manager)) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } else {
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {

        // Same check as show. dismissAllowingStateLoss avoids the exception that dismiss would
        // throw after state is saved.
        if (isStateSaved(getFragmentManager())) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    /**
     * Closes the dialog once it shows, for a subclass that finds in initView, while the dialog is
     * still being built, that it has nothing to show (as when the system restores it without its
     * data).
     */
    protected void dismissOnceShown(View view) {
        // post runs dismiss after the current call returns, so it does not run while onCreateView
        // is still building the view.
        view.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 显示前先设为不可获得焦点，显示后再清除
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        mDialog = getDialog();
        if (mDialog != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A window feature has to be requested before any content is added, so this must come
            // before the layout is inflated.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(getLayout(getLayoutId()), container);
        // initView runs after inflation, so subclasses can look up their views. It runs before the
        // show listener, so views exist when the window is shown.
        initView(view);
        // Once the dialog is visible, the listener clears the non-focusable flag added above and
        // switches the window to immersive full screen. Any failure is only logged, so the dialog
        // still shows.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    // 清除不可获得焦点的FLAG
                    getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    // 全屏显示
                    getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // 隐藏状态栏和底部虚拟按钮
                    getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    }
                } catch (Exception e) {
                    Log.e("cybevel", "message:" + e.getMessage());
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (mDialog != null && mDialog.getWindow() != null) {
            // Landscape sizes the window from the height, and portrait makes a square from the
            // width. For example, 1920x1080 gives 734x648 (1080×0.68 and 1080×0.6), and 1080x1920
            // gives 864x864.
            if (metrics.widthPixels > metrics.heightPixels) {
                mDialog.getWindow().setLayout((int) (metrics.heightPixels * 0.68), (int) (metrics.heightPixels * 0.6));
            } else {
                mDialog.getWindow().setLayout((int) (metrics.widthPixels * 0.8), (int) (metrics.widthPixels * 0.8));
            }
        }
    }
}
