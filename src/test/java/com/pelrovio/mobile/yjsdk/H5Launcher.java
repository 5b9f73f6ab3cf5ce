/*
 * Starts H5MainActivity against the stub server and reads the resulting screen for tests. start
 * resets process state through FreshProcess, builds the activity and settles the main looper,
 * granting each permission prompt, until the login button shows. It then registers
 * HeartBeatService's binder with the shadow application. The reading helpers all work on the
 * window roots from Screen.windows, bottom first: describe and texts list visible text, find and
 * findText search from the top window down, and screenshot composes every window into one PNG.
 */
package com.pelrovio.mobile.yjsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrovio.stubs.server.StubServer;
import com.pelrovio.testing.FreshProcess;
import com.selvora.game.sdk.net.service.HeartBeatService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its host does: stand-in server, launcher activity, the user's answers to the permission prompts. */
final class H5Launcher {
    /**
     * Holds the last prompt already answered. getLastRequestedPermission keeps returning the same
     * request, so this stops it being answered again on every settle pass; being static, it
     * persists across starts in one JVM.
     */
    private static ShadowActivity.PermissionsRequest answered;

    private H5Launcher() {}

    static ActivityController<H5MainActivity> start() {
        StubServer.startDefault();
        FreshProcess.resetWithPausedFrames();
        ActivityController<H5MainActivity> controller = Robolectric.buildActivity(H5MainActivity.class).setup();
        // Allows up to 30 s of real time, because the login dialog appears only after network
        // replies and permission answers.
        settle(controller.get(), () -> find("yj_btn_login") != null, 30000);
        Application app = controller.get().getApplication();
        Intent heartbeat = new Intent(app, HeartBeatService.class);
        // Registers the created service's binder for the heartbeat component, so a later
        // bindService for that intent connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(heartbeat.getComponent(),
                Robolectric.buildService(HeartBeatService.class, heartbeat).create().get().onBind(heartbeat));
        return controller;
    }

    /** What each window shows, bottom first. */
    static String describe() {
        StringBuilder out = new StringBuilder();
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            // Windows are numbered from 0 at the bottom.
            out.append("Window ").append(i).append(": ").append(texts(windows.get(i))).append('\n');
        }
        return out.toString();
    }

    /** The shown view with that text in any window, top first, or null. */
    static View findText(String text) {
        List<View> windows = windows();
        // Searches from the top window down, so a dialog's view wins over a matching view beneath
        // it. findViewsWithText matches text that contains the string, ignoring case, and only
        // shown views count.
        for (int i = windows.size() - 1; i >= 0; i--) {
            ArrayList<View> found = new ArrayList<>();
            windows.get(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view.isShown()) {
                    return view;
                }
            }
        }
        return null;
    }

    /** The shown view of that id name in any window, or null. */
    static View find(String idName) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View root = windows.get(i);
            // Resolves the name as an id of the window context's package.
            View view = root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Runs the main looper, answering each permission prompt with "allow", until the condition holds. */
    static boolean settle(Activity activity, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Answers any new permission prompt before each looper pass, so an activity waiting on
            // the answer can go on.
            answerPermissions(activity);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and reports false.
                return false;
            }
        }
        return false;
    }

    static void answerPermissions(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        // Grants at the application level first, so permission checks agree with the result
        // delivered next.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Delivers the result as the system would, with the request's own code and every
        // permission granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /** The root views of every window on the screen, bottom first. */
    static List<View> windows() {
        return com.pelrovio.testing.Screen.windows();
    }

    static View top() {
        List<View> windows = windows();
        // Throws IndexOutOfBoundsException when no window exists.
        return windows.get(windows.size() - 1);
    }

    /** The visible texts (and the hints of empty fields) of a window, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Views that are not VISIBLE, whether invisible or gone, are skipped along with everything
        // under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            // An empty EditText shows its hint in brackets; for example, an empty field with hint
            // Password gives [Password].
            if ((shown == null || shown.length() == 0) && view instanceof EditText && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (shown != null && text.getTransformationMethod() instanceof PasswordTransformationMethod) {
                // Password fields print one bullet per character, so abc shows as three bullets;
                // this also applies to a bracketed hint.
                shown = shown.toString().replaceAll(".", "\u2022");
            }
            // Text that is only whitespace is dropped, and kept text is trimmed.
            if (shown != null && shown.toString().trim().length() > 0) {
                out.add(shown.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, which gives the layout order the method
            // promises.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws every window, bottom first, the way the screen shows them, and saves it as a PNG. */
    static File screenshot(Activity activity, File file) throws Exception {
        View base = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so any part of a larger window falls outside it
        // and is clipped.
        int width = base.getWidth();
        int height = base.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows()) {
            ViewGroup.LayoutParams params = window.getLayoutParams();
            if (params instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // A window that dims behind it first gets a black wash at its dimAmount over what
                // is already drawn; for example, 0.6 gives alpha 153.
                canvas.drawColor(Color.argb((int) (255 * ((WindowManager.LayoutParams) params).dimAmount), 0, 0, 0));
            }
            canvas.save();
            // Each window is centred; for example, a 600x400 dialog on a 1080x1920 base is drawn
            // from (240, 760).
            canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            window.draw(canvas);
            // restore undoes the translation, so the next window starts from the origin.
            canvas.restore();
        }
        // Creates the target folder if it is missing; the file must have a parent, as
        // target/screen.png does.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
