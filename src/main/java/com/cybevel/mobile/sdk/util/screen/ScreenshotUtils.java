/*
 * Renders the activity's window, plus any showing DialogFragment dialogs, into one bitmap and
 * writes it as a timestamped PNG to shared storage. It runs on the caller's thread and throws
 * IOException when the folder or the file cannot be written.
 */
package com.cybevel.mobile.sdk.util.screen;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtils {

    /**
     * Saves what the player sees (the activity window with its open dialogs on top) as a PNG in
     * the public Pictures folder and tells the media scanner, so it shows in the gallery.
     */
    public static void copytocustompicturelib(Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Math.max keeps both sides at least 1, because Bitmap.createBitmap rejects a zero size,
        // as happens with a view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        int[] origin = new int[2];
        // Only dialogs of android.app DialogFragments held by this FragmentManager are added;
        // other windows do not appear in the image.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                View dialogView = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                // The dialog is drawn at its on-screen position, e.g. a dialog at (100, 400) is
                // shifted by that offset; save and restore undo the translation before the next
                // dialog is drawn.
                dialogView.getLocationOnScreen(origin);
                canvas.save();
                canvas.translate(origin[0], origin[1]);
                dialogView.draw(canvas);
                canvas.restore();
            }
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "ddy_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
    }
}
