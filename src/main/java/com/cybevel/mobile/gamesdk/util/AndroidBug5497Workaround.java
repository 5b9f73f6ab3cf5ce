/*
 * Resizes an activity's content view to the part of the window still visible when the soft
 * keyboard opens or closes. assistActivity creates an instance that stays alive only through the
 * global-layout listener it registers. Each layout pass calls possiblyResizeChildOfContent, which
 * compares the visible frame height with the last one seen and, on a change, rewrites the child's
 * height.
 */
package com.cybevel.mobile.gamesdk.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

//解决键盘弹出位置变高或低的问题
public class AndroidBug5497Workaround {

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always counts as a change and sets the height once.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Child 0 of the content frame is the view set by setContentView, so this must run after
        // that call; with no child, getChildAt gives null.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    //解决Activity的高度问题
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private int computeUsableHeight() {

        Rect r = new Rect();

        mChildOfContent.getWindowVisibleDisplayFrame(r);

        return (r.bottom - r.top);

    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            // rootViewHeight - heightDiff equals usableHeightNow. Example: root 1920 px and
            // visible 1000 px give a difference of 920, above 1920/4 = 480, so the height becomes
            // 1000; visible 1850 gives 70, and the full 1920 is restored.
            int heightDiff = rootViewHeight - usableHeightNow;

            // 说明键盘是弹出状态
            if (heightDiff > rootViewHeight / 4) {
                // 键盘弹出的时候，压缩可用的高度。如果不这样做的话，键盘会遮挡布局中的输入框，导致输入框不可见。
                frameLayoutParams.height = rootViewHeight - heightDiff;
            } else {
                //但键盘弹回的时候，尝试着去恢复可用的高度。
                frameLayoutParams.height = rootViewHeight;
            }
            // Changing the LayoutParams field alone does not lay the view out again; this request
            // applies the new height.
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

}
