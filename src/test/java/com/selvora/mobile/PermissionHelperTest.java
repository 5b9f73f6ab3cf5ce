/*
 * Takes PermissionHelper through one request for the phone-state permission on a Robolectric
 * activity. A denial while the rationale flag is true makes it ask again with the same request
 * code. A denial with the flag false leads to a dialog whose button opens the app's settings page.
 * Granting the permission afterwards is reported through onResume, and only once.
 */
package com.selvora.mobile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.selvora.mobile.utils.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.selvora.mobile.FloatMenuSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Init waits for the phone-state permission: refused it asks again, refused for good it sends the player to settings. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void grantedOnlyAfterThePlayerAllowsIt() {
        com.pelrovio.testing.FreshProcess.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        PermissionHelper helper = PermissionHelper.getInstance(activity);
        List<String> granted = new ArrayList<>();
        String perm = Manifest.permission.READ_PHONE_STATE;
        // The key "7" comes back as request code 7, as the next assertion checks. The callback
        // records the key only when the permission is granted.
        helper.requestPermission(activity, "7", (key, perms) -> granted.add(key), perm);
        assertEquals(7, shadow.getLastRequestedPermission().requestCode);

        // With the rationale flag true, the denial counts as one that may be asked about again, so
        // the helper requests again with code 7 and reports nothing.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
        helper.onRequestPermissionsResult(activity, 7, new String[]{perm}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(granted.isEmpty());
        assertEquals(7, shadow.getLastRequestedPermission().requestCode);

        // With the flag false, the denial leads to a posted dialog, so the looper is idled before
        // its button is looked up by its text.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(perm, false);
        helper.onRequestPermissionsResult(activity, 7, new String[]{perm}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        find("去设置").performClick();
        ShadowLooper.idleMainLooper();
        List<String> started = new ArrayList<>();
        // Drains every started intent, because other activities may be started too. The test only
        // needs the application-details settings action to be among them.
        for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
            started.add(i.getAction());
        }
        assertTrue(started.contains(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));

        // Granting alone reports nothing; the helper reports once onResume finds the permission
        // held.
        shadowOf(activity.getApplication()).grantPermissions(perm);
        helper.onResume(activity);
        assertEquals(List.of("7"), granted);
        // A second resume adds nothing, so the grant is delivered exactly once.
        helper.onResume(activity);
        assertEquals(1, granted.size());
    }
}
