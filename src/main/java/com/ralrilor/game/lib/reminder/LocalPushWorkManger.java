/*
 * A base Worker that shows daily reminders whose time fell since the previous run. doWork returns
 * success whatever the action. For the check action it first hands a task to ANRUtils. That task
 * stops if notifications are off or the app is in the foreground. Otherwise it reads the stored
 * map and builds a window from the last recorded run (at most one hour back) to now. It records
 * the new run time, then shows each repeating reminder whose time today falls inside the window
 * and that the subclass's isEligible accepts.
 */
package com.ralrilor.game.lib.reminder;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralrilor.game.lib.reminder.bean.ReminderBean;
import com.ralrilor.game.lib.reminder.util.ANRUtils;
import com.ralrilor.game.lib.reminder.util.AppUtils;
import com.ralrilor.game.lib.reminder.util.LogUtils;
import com.ralrilor.game.lib.reminder.util.NotificationUtils;

import java.util.Calendar;
import java.util.Map;

/**
 * @描述: 周期检查并弹出本地提醒的任务
 */
public abstract class LocalPushWorkManger extends Worker {

    public static final String KEY_ACTION = "key_action";
    public static final String ACTION_WORK_CHECK = "action_work_check";
    public static final String TAG_WORK_MANAGER = "period_work";

    /**
     * Input data captured at construction. It carries the action that LocalPushManager sets.
     */
    private final Data data;

    public LocalPushWorkManger(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        data = workerParams.getInputData();
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.d("doWork:" + data.toString());
        String action = data.getString(KEY_ACTION);
        // Both branches return success, so WorkManager is never asked to retry. A missing or
        // unknown action does nothing.
        if (TextUtils.equals(action, ACTION_WORK_CHECK)) {
            toPopupNotification();
            return Result.success();
        }
        return Result.success();
    }


    private void toPopupNotification() {
        // The checks run inside the task given to ANRUtils, and doWork does not look at their
        // outcome.
        ANRUtils.getInstance().execute(() -> {
            if (!AppUtils.areNotificationsEnabled(AppUtils.getApp())) {
                LogUtils.w("no notification permission");
                return;
            }
            if (AppUtils.isForeground()) {
                LogUtils.w("app is foreground");
                return;
            }
            handleReminder();
        });
    }

    private void handleReminder() {
        Map<Integer, ReminderBean> reminderMap = LocalInfoManager.getReminderMap();
        if (reminderMap.isEmpty()) {
            LogUtils.e("reminderMap is empty");
            return;
        }
        //起始时间最多往前1小时
        long endTime = System.currentTimeMillis();
        // Example: last run 10:45 and now 11:00 give a window of 10:45–11:00. A last run at 08:00,
        // or none (-1), gives 10:00–11:00, so reminders missed by more than an hour are not shown.
        long startTime = Math.max(LocalInfoManager.getLatestDoWorkTime(), endTime - (1000 * 60 * 60));
        // Reached only when notifications are on, the app is in the background and the map is
        // non-empty. Otherwise the old time stays, and the next window still reaches back up to an
        // hour.
        LocalInfoManager.recordDoWorkTime();
        //符合通知条件的
        for (Map.Entry<Integer, ReminderBean> integerReminderBeanEntry : reminderMap.entrySet()) {
            ReminderBean reminderBean = integerReminderBeanEntry.getValue();
            if (reminderBean.isRepeat()) {
                // getTime() is read as {hour, minute}, with the hour on a 24-hour clock.
                int hour = reminderBean.getTime()[0];
                int minute = reminderBean.getTime()[1];
                long reminderTime = getTimeMillisByReminderTime(hour, minute);
                boolean isEligible = isEligible(reminderBean.getNotifyId());
                //符合条件：当前时间不早于提醒时间，且提醒时间晚于起始时间
                if (endTime >= reminderTime && reminderTime > startTime
                        && isEligible) {
                    // The window excludes its start and includes its end, so a reminder at exactly
                    // the previous run time is not shown twice.
                    NotificationUtils.showNotification(reminderBean, false);
                } else {
                    LogUtils.d(reminderBean.getNotifyId() + " 不符合弹出条件===>" + hour + ":" + String.format("%02d", minute)
                            + "===isEligible:" + isEligible
                    );
                }
            } else {
                LogUtils.d("reminder is not repeat!");
            }
        }
    }

    /**
     * Builds today's date at the given hour and minute with zero seconds. For example, at 00:05 a
     * 23:50 reminder maps to tonight, lies after now, and is not shown.
     */
    private long getTimeMillisByReminderTime(int hour, int minute) {
        // 获取当前时间
        Calendar calendar = Calendar.getInstance();
        // 设置通知的小时和分钟
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Subclass hook, called with each repeating reminder's notify id. Returning false skips that
     * reminder on this run.
     */
    public abstract boolean isEligible(int type);

}
