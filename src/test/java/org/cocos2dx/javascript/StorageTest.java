/*
 * Checks AppActivity's key-value storage statics and its external-storage permission check. Values
 * set under keys are read back with the permission granted and external storage reported as
 * mounted. The check answers "NO" and requests WRITE_EXTERNAL_STORAGE while the permission is
 * missing, and answers "YES" once it is granted.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void valuesAreReadBackUnderTheirKeys() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Both the grant and the mounted state are set before any value is written.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        AppActivity.nativeSetByKey("music", "on");
        AppActivity.nativeSetByKey("lastServer", "7");

        assertEquals("on", AppActivity.nativeGetByKey("music"));
        assertEquals("7", AppActivity.nativeGetByKey("lastServer"));
        // A key that was never set reads back as an empty string, not null.
        assertEquals("", AppActivity.nativeGetByKey("neverSet"));
    }

    @Test
    public void permissionIsRequestedWhileMissing() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // inCheckPermissions is static and survives between activities, so it is set false before
        // the check.
        AppActivity.inCheckPermissions = false;

        assertEquals("NO", AppActivity.CheckExternalStoragePermissionsAvaiable());
        // The ActivityCompat stub hands the request to Activity.requestPermissions, which the
        // Robolectric shadow records.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("YES", AppActivity.CheckExternalStoragePermissionsAvaiable());
    }
}
