/*
 * Shows a short toast from any thread by posting the call to the main looper.
 */
package com.cybevel.mobile.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    /** Short toast, shown on the main thread; a null context or text shows nothing. */
    public static void toastShow(final Context context, final String msg) {
        if (context == null || msg == null) {
            return;
        }
        // A new Handler is made on each call; the toast appears after the current main-thread
        // work, not before this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
