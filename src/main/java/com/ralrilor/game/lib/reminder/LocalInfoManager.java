/*
 * Stores reminder state in shared preferences under three fixed keys: the reminder map, the log
 * switch, and the time of the latest worker run. Each method reads or writes one key through
 * SharedPreferencesUtils.
 */
package com.ralrilor.game.lib.reminder;

import com.ralrilor.game.lib.reminder.bean.ReminderBean;
import com.ralrilor.game.lib.reminder.util.LogUtils;
import com.ralrilor.game.lib.reminder.util.SharedPreferencesUtils;

import java.util.Map;

/**
 * @描述: 信息管理
 */
public class LocalInfoManager {

    private LocalInfoManager() {
    }

    public static final String REMINDER_MAP_KEY = "REMINDER_MAP_KEY";
    public static final String LOG_ENABLE_KEY = "LOG_ENABLE_KEY";
    public static final String LATEST_DO_WORK_KEY = "LATEST_DO_WORK_KEY";


    /**
     * The size is logged before anything is stored, so a null map throws here and never reaches
     * storage.
     */
    public static void saveReminderMap(Map<Integer, ReminderBean> reminderMap) {
        LogUtils.d("reminderMap size :" + reminderMap.size());
        SharedPreferencesUtils.setMap(REMINDER_MAP_KEY, reminderMap);
    }

    public static Map<Integer, ReminderBean> getReminderMap() {
        return SharedPreferencesUtils.getReminderMap(REMINDER_MAP_KEY);
    }

    public static void setLogEnable(boolean isEnable) {
        SharedPreferencesUtils.getSharedPreference().edit().putBoolean(LOG_ENABLE_KEY, isEnable).apply();
    }

    public static boolean isLogEnable() {
        // Defaults to false, so logging stays off until it is switched on.
        return SharedPreferencesUtils.getSharedPreference().getBoolean(LOG_ENABLE_KEY, false);
    }

    public static void recordDoWorkTime() {
        SharedPreferencesUtils.getSharedPreference().edit().putLong(LATEST_DO_WORK_KEY, System.currentTimeMillis()).apply();
    }

    public static long getLatestDoWorkTime() {
        // Returns -1 when no run has been recorded. The worker takes the larger of this and one
        // hour ago, so -1 never widens its window.
        return SharedPreferencesUtils.getSharedPreference().getLong(LATEST_DO_WORK_KEY, -1);
    }
}
