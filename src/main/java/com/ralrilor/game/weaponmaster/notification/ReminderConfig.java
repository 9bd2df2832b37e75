/*
 * Defines the three local reminders and decides, from values stored in shared preferences, whether
 * each one may fire. A static block builds a ReminderBean for each notify id, with a localized
 * title and text, and puts it in reminderMap. ReminderUtil hands that map to the reminder library
 * along with the worker class. When the worker runs it calls isEligible, which reads the login,
 * register, month-card and reward values that ReminderUtil's record methods write. Until those
 * values are written, the defaults of -1 and false apply.
 */
package com.ralrilor.game.weaponmaster.notification;

import com.ralrilor.game.lib.reminder.bean.ReminderBean;
import com.ralrilor.game.lib.reminder.util.AppUtils;
import com.ralrilor.game.lib.reminder.util.SharedPreferencesUtils;
import com.ralrilor.game.weaponmaster.R;

import java.util.HashMap;
import java.util.Map;

public class ReminderConfig {
    public static final int NOTIFY_ID_100 = 100;
    public static final int NOTIFY_ID_101 = 101;
    public static final int NOTIFY_ID_102 = 102;

    public static final String SP_KEY_REGISTER_TIME = "registerTime";
    public static final String SP_KEY_IS_MONTH_CARD_USER = "isMonthCardUser";
    public static final String SP_KEY_GET_MONTH_RESOURCE_TIME = "getMonthResourceTime";
    public static final String SP_KEY_LOGIN_TIME = "loginTime";


    /**
     * Keyed by notify id, so a second bean with the same id would replace the first. It is filled
     * once in the static block and not changed afterwards in this code.
     */
    public static final Map<Integer, ReminderBean> reminderMap = new HashMap<>();

    static {
        // Titles and texts are resolved once, when the class first loads, so they stay in the
        // language that was active at that moment.
        ReminderBean reminderBean100 = new ReminderBean(NOTIFY_ID_100,
                getString(R.string.reminder_title_100), getString(R.string.reminder_desc_100));
        reminderBean100.setTime(new int[]{18, 0});
        reminderMap.put(reminderBean100.getNotifyId(), reminderBean100);

        ReminderBean reminderBean101 = new ReminderBean(NOTIFY_ID_101,
                getString(R.string.reminder_title_101), getString(R.string.reminder_desc_101));
        reminderBean101.setTime(new int[]{20, 0});
        reminderMap.put(reminderBean101.getNotifyId(), reminderBean101);

        ReminderBean reminderBean102 = new ReminderBean(NOTIFY_ID_102,
                getString(R.string.reminder_title_102), getString(R.string.reminder_desc_102));
        reminderBean102.setTime(new int[]{8, 0});
        reminderMap.put(reminderBean102.getNotifyId(), reminderBean102);
    }


    private static String getString(int id) {
        return AppUtils.getApp().getResources().getString(id);
    }


    /**
     * Returns whether the reminder with this id should be shown now. Any id without a case here is
     * always allowed.
     */
    public static boolean isEligible(int notifyId) {
        switch (notifyId) {
            case NOTIFY_ID_100:
                long loginTime100 = SharedPreferencesUtils.getSharedPreference().getLong(SP_KEY_LOGIN_TIME, -1);
                if (AppUtils.isSameDay(System.currentTimeMillis(), loginTime100)) {//already logged in today
                    return false;
                }
                return true;
            case NOTIFY_ID_101:
                long loginTime101 = SharedPreferencesUtils.getSharedPreference().getLong(SP_KEY_LOGIN_TIME, -1);
                if (AppUtils.isSameDay(System.currentTimeMillis(), loginTime101)) {//already logged in today
                    return false;
                }
                long registerTime = SharedPreferencesUtils.getSharedPreference().getLong(SP_KEY_REGISTER_TIME, -1);
                // The window is 604,800,000 ms, which still fits in an int. An unset register time
                // of -1 makes the difference huge, so an account with no recorded registration
                // passes this check.
                if (System.currentTimeMillis() - registerTime < 7 * 24 * 3600 * 1000) {//new account period(7days)
                    return false;
                }
                // Example: an account registered ten days ago whose last login was four days ago
                // gives 4 ≥ 3, so the reminder fires. A last login two days ago returns false.
                if (System.currentTimeMillis() - loginTime101 < 3 * 24 * 3600 * 1000) {//logged in within the last three days
                    return false;
                }
                return true;
            case NOTIFY_ID_102:
                boolean isMonthCardUser = SharedPreferencesUtils.getSharedPreference().getBoolean(SP_KEY_IS_MONTH_CARD_USER, false);
                long getMonthResourceTime = SharedPreferencesUtils.getSharedPreference().getLong(SP_KEY_GET_MONTH_RESOURCE_TIME, -1);
                // Fires only for month card users whose last reward collection was not today.
                if (isMonthCardUser && !AppUtils.isSameDay(System.currentTimeMillis(), getMonthResourceTime)) {//month card user-Did not receive a reward today
                    return true;
                }
                return false;
            default:
                return true;
        }
    }


}
