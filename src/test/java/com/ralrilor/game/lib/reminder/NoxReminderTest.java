/*
 * Robolectric tests for the reminder library: NoxReminder showing and clearing notifications by
 * id, AppUtils asking for the notification permission and looking up strings by resource name, and
 * PermissionCheckUtils starting an intent once the permission is granted. Before each test, the
 * private static AppUtils.sApplication is cleared by reflection and the permission is granted, so
 * each test starts from its new application with notifications allowed. Tests that need a denial
 * revoke the permission themselves. The shadow NotificationManager records posts, so tests can
 * count them and fetch them by id.
 */
package com.ralrilor.game.lib.reminder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralrilor.game.lib.reminder.util.AppUtils;
import com.ralrilor.game.lib.reminder.util.PermissionCheckUtils;
import com.ralrilor.game.weaponmaster.R;
import com.ralrilor.game.weaponmaster.notification.ReminderUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NoxReminderTest {
    private static final String PERMISSION = Manifest.permission.POST_NOTIFICATIONS;
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // AppUtils keeps the first Application; each test has a new one.
        Field field = AppUtils.class.getDeclaredField("sApplication");
        field.setAccessible(true);
        field.set(null, null);
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        shadowOf(app).grantPermissions(PERMISSION);
    }

    @Test
    public void showReminderShowsASavedReminderAtOnce() {
        // Before ReminderUtil.init nothing is saved, so showing 100 posts nothing.
        NoxReminder.showReminder(100);
        assertEquals(0, notifications.size());
        ReminderUtil.init();
        NoxReminder.showReminder(100);
        NoxReminder.showReminder(101);
        // Id 7 posts nothing, so after the three calls only 100 and 101 are shown.
        NoxReminder.showReminder(7);
        assertEquals(2, notifications.size());
        // Each reminder's tap keeps its own id.
        assertEquals(100, shadowOf(notifications.getNotification(100).contentIntent).getSavedIntents()[0].getIntExtra("pushType", 0));
        // The title comes from the string resource whose name ends in the reminder id.
        Notification notification = notifications.getNotification(101);
        assertEquals(app.getString(R.string.reminder_title_101),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void cleanNotificationAndCleanAll() {
        ReminderUtil.init();
        NoxReminder.showReminder(100);
        // showTestReminder posts under id 999, which gives two notifications before the cleanup.
        ReminderUtil.showTestReminder();
        // Clearing 999 leaves only reminder 100, so the count drops from 2 to 1.
        NoxReminder.cleanNotification(999);
        assertEquals(1, notifications.size());
        assertNull(notifications.getNotification(999));
        NoxReminder.cleanAllNotification();
        assertEquals(0, notifications.size());
    }

    @Test
    public void requestNotificationPermissionAsksOnlyWhenDenied() {
        // The request goes through an activity, so a real one is built and set up.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).denyPermissions(PERMISSION);
        // With the permission denied and no rationale due, the call asks for the permission and
        // returns true.
        assertTrue(AppUtils.requestNotificationPermission33(activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The recorded request carries code 100 and just the one permission.
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{PERMISSION}, request.requestedPermissions);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        // When a rationale should be shown, the call returns false instead; here the test checks
        // only the return value.
        assertFalse(AppUtils.requestNotificationPermission33(activity));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, false);
        shadowOf(app).grantPermissions(PERMISSION);
        // A granted permission also gives false, so of the three cases only denied without
        // rationale returns true.
        assertFalse(AppUtils.requestNotificationPermission33(activity));
    }

    @Test
    public void notificationCheckStartsIntentOnceGrantedUntilEnded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent target = new Intent("after.permission");
        shadowOf(app).denyPermissions(PERMISSION);
        PermissionCheckUtils.getInstance().toStartNotificationCheck(activity, target);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(app).grantPermissions(PERMISSION);
        // Although the permission is granted at 400 ms, nothing starts by 799 ms; the next check
        // is due at 800 ms, and the target starts then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(399));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertSame(target, shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two more seconds with the permission still granted start nothing, so the intent is
        // started only once.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).denyPermissions(PERMISSION);
        PermissionCheckUtils.getInstance().toStartNotificationCheck(activity, target);
        // toEndStorageCheck stops the check started just before, so granting the permission and
        // waiting 2 s starts nothing.
        PermissionCheckUtils.getInstance().toEndStorageCheck();
        shadowOf(app).grantPermissions(PERMISSION);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void getStringByName() {
        assertEquals(app.getString(R.string.reminder_title_101), AppUtils.getStringByName("reminder_title_101"));
        // An unknown name gives "" rather than null.
        assertEquals("", AppUtils.getStringByName("no_such_string"));
    }
}
