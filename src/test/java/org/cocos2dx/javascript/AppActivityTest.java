/*
 * Runs AppActivity under Robolectric and checks what the game relies on. After setup the activity
 * is shown with its GL view and published in AppActivity.app, and SDKWrapper's channel is a
 * ChannelSDK bound to it that receives forwarded pauses. onCreate prunes the downloaded asset
 * folder by manifest version, and compareVersion compares version strings numerically. The static
 * helpers for clipboard, channel id, UUIDs and notifications answer from the system. Tests that
 * need an activity build a fresh one with setup(), which runs create, start, resume and visible,
 * so static state follows the latest activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** The README's start command runs this test: the whole lifecycle, its log on stdout. */
    @Test
    public void startsAndRunsThroughItsLifecycle() {
        // setup() drives the whole start sequence, so the window is already visible when the
        // asserts run.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();

        assertSame(activity, AppActivity.app);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Cocos2dxActivity stub passes onCreateView's result to setContentView, so it becomes
        // the content root's first child.
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(activity.getWindow().getDecorView().isShown());

        // Teardown goes in platform order, pause then stop then destroy, and each step reaches
        // SDKWrapper through AppActivity's forwarding.
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void sdkWrapperHandsInitAndLifecycleOnToTheChannel() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // SDKWrapper is a singleton, so this is the channel that init created during the setup
        // above.
        ChannelSDKBase channel = SDKWrapper.getInstance().channel;
        assertTrue(channel instanceof ChannelSDK);
        assertSame(controller.get(), channel.app);

        final boolean[] paused = {false};
        // The channel field is package-private, so this test can swap in a subclass that only
        // records the pause; ChannelSDK's own onPause is not run.
        SDKWrapper.getInstance().channel = new ChannelSDK() {
            @Override
            public void onPause() {
                paused[0] = true;
            }
        };
        // This passes only if AppActivity.onPause hands on to SDKWrapper.onPause, which calls
        // whichever channel is in the field at that moment.
        controller.pause();
        assertTrue(paused[0]);
    }

    @Test
    public void onCreateRemovesDownloadedAssetsOnlyWhenTheBundledOnesAreNotOlderOrTheDownloadedVersionIsUnreadable() throws IOException {
        File remote = new File(RuntimeEnvironment.getApplication().getFilesDir(), "xx-remote-asset");
        // With a downloaded 0.9.0 manifest the bundled assets are not older, so onCreate is
        // expected to delete the whole folder.
        writeManifest(remote, "0.9.0");
        Robolectric.buildActivity(AppActivity.class).setup();
        assertFalse(remote.exists());

        // writeManifest recreates the deleted folder; 1.0.1 is newer than the bundled version, so
        // this time the folder survives.
        writeManifest(remote, "1.0.1");
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(remote.exists());

        // A manifest with no version field counts as unreadable, so the folder kept by the
        // previous step is removed.
        try (FileOutputStream out = new FileOutputStream(new File(remote, "project.manifest"))) {
            out.write("{}".getBytes());
        }
        Robolectric.buildActivity(AppActivity.class).setup();
        assertFalse(remote.exists());
    }

    /**
     * mkdirs does nothing if the folder already exists, so the helper works both for the first
     * write and after a deletion.
     */
    private static void writeManifest(File dir, String version) throws IOException {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "project.manifest"))) {
            out.write(("{\"version\":\"" + version + "\"}").getBytes());
        }
    }

    @Test
    public void compareVersionComparesSegmentsAsNumbersAndIgnoresTrailingZeros() {
        // Segments are compared as integers: 10 > 9 gives 1, whereas comparing the strings would
        // put "1.10" below "1.9".
        assertEquals(1, AppActivity.compareVersion("1.10", "1.9"));
        // Missing segments count as zero, so "1.2" is padded to 1.2.0 and the two are equal.
        assertEquals(0, AppActivity.compareVersion("1.2.0", "1.2"));
        assertEquals(-1, AppActivity.compareVersion("1.2", "1.2.1"));
    }

    @Test
    public void deviceHelpersAnswerTheGame() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        AppActivity.copyToClipboard("invite-42");
        // idle() runs anything the call posted to the main looper, so the clip is set before it is
        // read back.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertEquals("Official", AppActivity.ChannelId());

        String uuid = AppActivity.getUUID();
        // The UUID is 32 lowercase hex digits with no hyphens, and a new one is made on each call
        // rather than cached.
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        assertNotEquals(uuid, AppActivity.getUUID());
    }

    @Test
    public void notificationStateIsAnsweredFromTheSystem() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        shadowOf(manager).setNotificationsEnabled(true);
        // Enabled is answered as "1" and disabled as an empty string, not as "0".
        assertEquals("1", AppActivity.isNotificationEnabled());
        shadowOf(manager).setNotificationsEnabled(false);
        assertEquals("", AppActivity.isNotificationEnabled());
    }

    @Test
    public void openNotificationSettingFallsBackToTheAppDetailsScreen() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // Robolectric resolves no activity for the notification settings action, so
        // NotificationsCheckUtil falls back to the app-details intent with a package: URI.
        AppActivity.openNotificationSetting();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:org.cocos2dx.javascript", started.getDataString());
    }
}
