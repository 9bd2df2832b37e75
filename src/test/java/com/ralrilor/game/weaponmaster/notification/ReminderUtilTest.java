/*
 * Robolectric tests of ReminderUtil. init saves ReminderConfig's reminders and schedules a check
 * at the next half hour, then every 15 minutes. A check records its run under LATEST_DO_WORK_KEY
 * and posts eligible reminders whose time fell since the last run, but only in the background with
 * the permission granted. Per-id rules read the recorded login, register and month-card times.
 * Helpers fix the local clock through the default zone, empty the process list, write the last
 * run, and wait for the worker pool.
 */
package com.ralrilor.game.weaponmaster.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralrilor.game.lib.reminder.LocalInfoManager;
import com.ralrilor.game.lib.reminder.NoxReminder;
import com.ralrilor.game.lib.reminder.bean.ReminderBean;
import com.ralrilor.game.lib.reminder.util.ANRUtils;
import com.ralrilor.game.lib.reminder.util.AppUtils;
import com.ralrilor.game.lib.reminder.util.SharedPreferencesUtils;
import com.ralrilor.game.weaponmaster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderUtilTest {
    private static final long MINUTE = 60_000L;
    private static final long DAY = 24 * 60 * MINUTE;
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private ShadowNotificationManager notifications;
    private long now;

    @Before
    public void setUp() throws Exception {
        // AppUtils keeps the first Application; each test has a new one.
        Field field = AppUtils.class.getDeclaredField("sApplication");
        field.setAccessible(true);
        field.set(null, null);
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        // Without this, the fake zone from clockAt would stay the default for later tests in the
        // same JVM.
        TimeZone.setDefault(zone);
    }

    /** Sets the default time zone so that the local time now is hour:minute. */
    private void clockAt(int hour, int minute) {
        now = System.currentTimeMillis();
        // now % DAY is the UTC time of day. The target minus that value, shifted into [-12 h, 12
        // h) by the add-half, floorMod and subtract-half steps, is the offset that makes local
        // time read exactly hour:minute at now. Example: UTC 02:00 and a target of 18:10 give
        // +16:10; adding 12 h gives 28:10, mod a day gives 4:10, and subtracting 12 h gives -7:50.
        // 02:00 minus 7:50 is 18:10 on the previous day. Being at most 12 h, the offset fits the
        // int cast.
        long offset = Math.floorMod((hour * 60 + minute) * MINUTE - now % DAY + DAY / 2, DAY) - DAY / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    private void background() {
        // With no processes listed, the app is no longer seen as in front, which a check needs
        // before it posts.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
    }

    private static void lastRun(long time) {
        SharedPreferencesUtils.getSharedPreference().edit().putLong(LocalInfoManager.LATEST_DO_WORK_KEY, time).commit();
    }

    /** Lets the main looper's clock pass, then waits for the check that the worker hands to ANRUtils. */
    private static void idle(Duration duration) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        // Waiting on a no-op task's future blocks this thread until the pool has reached and run
        // that task.
        ANRUtils.getInstance().threadPoolExecutor.submit(() -> { }).get();
    }

    private static String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void initSavesRemindersAndChecksAtNextHalfHourThenEveryQuarter() throws Exception {
        background();
        // Both start minutes are tried; from 18:10 and from 18:40 the first check comes 20 minutes
        // later, at the half hour (18:30 or 19:00).
        for (int minute : new int[]{10, 40}) {
            clockAt(18, minute);
            ReminderUtil.init();
            assertEquals(ReminderConfig.reminderMap.keySet(), LocalInfoManager.getReminderMap().keySet());
            assertTrue(LocalInfoManager.getLatestDoWorkTime() >= now);
            // A check records its run; 1 marks "not run since".
            lastRun(1);
            // After 19 minutes no check has run, so the stored 1 is unchanged.
            idle(Duration.ofMinutes(19));
            assertEquals(1, LocalInfoManager.getLatestDoWorkTime());
            idle(Duration.ofMinutes(1));
            // The 20th minute brings the first check, which overwrites 1 with the current time.
            assertTrue(LocalInfoManager.getLatestDoWorkTime() >= now);
            lastRun(1);
            idle(Duration.ofMinutes(15));
            assertTrue(LocalInfoManager.getLatestDoWorkTime() >= now);
        }
    }

    @Test
    public void checkShowsDueEligibleReminderOnlyInBackgroundWithPermission() throws Exception {
        clockAt(18, 10);
        ReminderUtil.init();
        // The last run is set 20 minutes back, and the 18:30 check finds the app still in front,
        // so it posts nothing.
        lastRun(now - 20 * MINUTE);
        idle(Duration.ofMinutes(20));
        assertEquals(0, notifications.size());
        background();
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The app is in the background but has no permission, so the 18:45 check also posts
        // nothing.
        idle(Duration.ofMinutes(15));
        assertEquals(0, notifications.size());
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With both conditions met, the 19:00 check posts one notification, reminder 100.
        idle(Duration.ofMinutes(15));

        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(ReminderConfig.NOTIFY_ID_100);
        assertEquals(app.getString(R.string.reminder_title_100), text(notification, Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.reminder_desc_100), text(notification, Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntents()[0];
        // A tap opens the TelnonoSDKUnityPlugin activity by class name and carries the reminder id
        // as the pushType extra.
        assertEquals("com.telnono.noxmobiunityplugin.TelnonoSDKUnityPlugin", tap.getComponent().getClassName());
        assertEquals(ReminderConfig.NOTIFY_ID_100, tap.getIntExtra("pushType", 0));
    }

    /**
     * Builds a reminder at a local hour:minute; its title and content include the id so assertions
     * can tell reminders apart.
     */
    private static ReminderBean reminder(int id, int hour, int minute, int repeatCount) {
        ReminderBean bean = new ReminderBean(id, "title " + id, "content " + id);
        bean.setTime(new int[]{hour, minute});
        bean.setRepeatCount(repeatCount);
        return bean;
    }

    @Test
    public void checkShowsOnlyRepeatingRemindersBetweenLastRunAndNow() throws Exception {
        clockAt(12, 0);
        background();
        Map<Integer, ReminderBean> map = new HashMap<>();
        map.put(1, reminder(1, 11, 30, -1));
        map.put(2, reminder(2, 11, 50, -1));
        map.put(3, reminder(3, 11, 55, 0));
        map.put(4, reminder(4, 12, 5, -1));
        // The test map is passed with the worker class, and with 10 as the last argument one check
        // has run after the 10 seconds idled below.
        NoxReminder.initTest(map, ReminderWorkManager.class, 10);
        // The last run is 11:45 and the check comes at about 12:00. Reminder 1 (11:30) falls
        // before that window and 4 (12:05) after it. Reminder 3 (11:55) is inside but has a repeat
        // count of 0, so only 2 (11:50, count -1) is posted.
        lastRun(now - 15 * MINUTE);
        idle(Duration.ofSeconds(10));
        assertEquals(1, notifications.size());
        assertEquals("title 2", text(notifications.getNotification(2), Notification.EXTRA_TITLE));
    }

    @Test
    public void initTestRunsOneCheckTenSecondsLaterInPlaceOfPeriodic() throws Exception {
        clockAt(18, 10);
        background();
        ReminderUtil.init();
        // initTest after init makes the next check come 10 seconds later, in place of the periodic
        // ones.
        ReminderUtil.initTest();
        lastRun(1);
        idle(Duration.ofSeconds(9));
        assertEquals(1, LocalInfoManager.getLatestDoWorkTime());
        idle(Duration.ofSeconds(1));
        assertTrue(LocalInfoManager.getLatestDoWorkTime() >= now);
        lastRun(1);
        idle(Duration.ofHours(1));
        // A whole hour passes with no further check, so the half-hour and quarter-hour checks from
        // init do not run after initTest.
        assertEquals(1, LocalInfoManager.getLatestDoWorkTime());
    }

    @Test
    public void showTestReminderShowsAtOnceWithAppInFront() {
        assertTrue(AppUtils.isForeground());
        ReminderUtil.showTestReminder();
        Notification notification = notifications.getNotification(999);
        assertEquals("Title", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Content", text(notification, Notification.EXTRA_TEXT));
    }

    @Test
    public void setLogEnableSetsTheSwitchThatLogUtilsReads() {
        ReminderUtil.setLogEnable(true);
        assertTrue(LocalInfoManager.isLogEnable());
        ReminderUtil.setLogEnable(false);
        assertFalse(LocalInfoManager.isLogEnable());
    }

    @Test
    public void rule100NotLoggedInToday() {
        clockAt(12, 0);
        assertTrue(ReminderConfig.isEligible(100));
        ReminderUtil.recordLoginTime(now - DAY);
        // A login a day back, at 12:00 yesterday, still counts as not today.
        assertTrue(ReminderConfig.isEligible(100));
        ReminderUtil.recordLoginTime(now - MINUTE);
        // A login a minute back, at 11:59 today, ends eligibility.
        assertFalse(ReminderConfig.isEligible(100));
    }

    @Test
    public void rule101PastFirstWeekAndAwayThreeDays() {
        clockAt(12, 0);
        ReminderUtil.recordRegisterTime(now - 30 * DAY);
        ReminderUtil.recordLoginTime(now - 3 * DAY);
        // Registered 30 days ago and last seen 3 days ago: eligible.
        assertTrue(ReminderConfig.isEligible(101));
        ReminderUtil.recordLoginTime(now - 2 * DAY);
        assertFalse(ReminderConfig.isEligible(101));
        ReminderUtil.recordLoginTime(now - 3 * DAY);
        ReminderUtil.recordRegisterTime(now - 6 * DAY);
        // With the 3-day absence restored, a register time 6 days back is still inside the first
        // week, so the rule fails.
        assertFalse(ReminderConfig.isEligible(101));
    }

    @Test
    public void rule102MonthCardUserNotCollectedToday() {
        clockAt(12, 0);
        assertFalse(ReminderConfig.isEligible(102));
        ReminderUtil.recordMonthCardUserStatus(true);
        assertTrue(ReminderConfig.isEligible(102));
        ReminderUtil.recordGetMonthResourceTime(now - MINUTE);
        assertFalse(ReminderConfig.isEligible(102));
        ReminderUtil.recordGetMonthResourceTime(now - DAY);
        assertTrue(ReminderConfig.isEligible(102));
    }
}
