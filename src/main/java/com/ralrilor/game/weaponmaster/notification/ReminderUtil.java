/*
 * Entry point the game calls to start the reminder library and to record the player facts that
 * ReminderConfig.isEligible checks later. The init methods pass the reminder map and the worker
 * class to the library. Each record method stores one value in shared preferences under the key
 * that isEligible reads.
 */
package com.ralrilor.game.weaponmaster.notification;

import com.ralrilor.game.lib.reminder.NoxReminder;
import com.ralrilor.game.lib.reminder.bean.ReminderBean;
import com.ralrilor.game.lib.reminder.util.NotificationUtils;
import com.ralrilor.game.lib.reminder.util.SharedPreferencesUtils;

public class ReminderUtil {

    private ReminderUtil() {
    }


    /**
     * Touching reminderMap here loads ReminderConfig, which builds its beans from app resources at
     * that point.
     */
    public static void init() {
        NoxReminder.init(ReminderConfig.reminderMap, ReminderWorkManager.class);
    }

    public static void initTest() {
        NoxReminder.initTest(ReminderConfig.reminderMap, ReminderWorkManager.class, 10);
    }

    public static void showTestReminder() {
        // Uses id 999, which is not one of the configured reminder ids.
        NotificationUtils.showNotification(new ReminderBean(999, "Title", "Content"), true);
    }

    public static void setLogEnable(boolean enable) {
        NoxReminder.setLogEnable(enable);
    }

    // record when register account
    public static void recordRegisterTime(long time) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // following isEligible call already sees the new value.
        SharedPreferencesUtils.getSharedPreference().edit().putLong(ReminderConfig.SP_KEY_REGISTER_TIME, time).apply();
    }

    // record when every time login
    public static void recordLoginTime(long time) {
        SharedPreferencesUtils.getSharedPreference().edit().putLong(ReminderConfig.SP_KEY_LOGIN_TIME, time).apply();
    }

    // record when month card user get Month Card Resource
    public static void recordGetMonthResourceTime(long time) {
        SharedPreferencesUtils.getSharedPreference().edit().putLong(ReminderConfig.SP_KEY_GET_MONTH_RESOURCE_TIME, time).apply();
    }

    // record when user change buy monthCard status
    public static void recordMonthCardUserStatus(boolean isMonthCardUser) {
        SharedPreferencesUtils.getSharedPreference().edit().putBoolean(ReminderConfig.SP_KEY_IS_MONTH_CARD_USER, isMonthCardUser).apply();
    }

}
