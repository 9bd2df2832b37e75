/*
 * Schedules the reminder worker with WorkManager under the unique name from LocalPushWorkManger.
 * The check action goes in as input data, so the worker's doWork looks for reminders. The periodic
 * path lines up the first run with the next half or full hour and then repeats every 15 minutes.
 * The test path runs once after a delay in seconds. Both replace any work already queued under
 * that name, and both log exceptions instead of throwing them.
 */
package com.ralrilor.game.lib.reminder;

import android.app.Application;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.ralrilor.game.lib.reminder.util.AppUtils;
import com.ralrilor.game.lib.reminder.util.LogUtils;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * @描述: 本地推送管理
 */
public class LocalPushManager {

    private LocalPushManager() {

    }

    /**
     * 初始化 Work Manager
     */
    public static void initWorkManager(Class<? extends ListenableWorker> workerClass) {
        // 15 is the repeat interval in minutes, which is also WorkManager's minimum periodic
        // interval.
        initWorkManager(workerClass, 15);
    }

    private static void initWorkManager(Class<? extends ListenableWorker> workerClass, int timePoint) {
        try {
            Application app = AppUtils.getApp();
            Calendar calendar = Calendar.getInstance();
            long nowTime = calendar.getTimeInMillis();
            int minute = calendar.get(Calendar.MINUTE);
            // Rounds up to the next :00 or :30 mark, keeping seconds. At 10:42 the target is
            // 11:00, at 10:12 it is 10:30, and at exactly 10:30 it is 11:00.
            if (minute >= 30) {
                calendar.add(Calendar.HOUR, 1);
                calendar.set(Calendar.MINUTE, 0);
            } else {
                calendar.set(Calendar.MINUTE, 30);
            }
            // The delay is cut down to whole minutes. For example, 10:42 to 11:00 gives 18, and
            // later runs follow at 15-minute intervals.
            PeriodicWorkRequest periodWork =
                    new PeriodicWorkRequest.Builder(workerClass, timePoint, TimeUnit.MINUTES)
                            .setInitialDelay((calendar.getTimeInMillis() - nowTime) / (60 * 1000), TimeUnit.MINUTES)
                            .setInputData(new Data.Builder().putString(LocalPushWorkManger.KEY_ACTION, LocalPushWorkManger.ACTION_WORK_CHECK).build())
                            .build();

            // REPLACE cancels any schedule already under this name, so calling init again resets
            // the first-run time and the interval.
            WorkManager
                    .getInstance(app)
                    .enqueueUniquePeriodicWork(
                            LocalPushWorkManger.TAG_WORK_MANAGER, ExistingPeriodicWorkPolicy.REPLACE
                            , periodWork);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e);
        }
    }

    /**
     * Runs the worker once after delay seconds. It uses the same unique name with REPLACE, so
     * whatever was queued under that name is cancelled.
     */
    public static void initTestWorkManager(Class<? extends ListenableWorker> workerClass, int delay) {
        try {
            Application app = AppUtils.getApp();

            OneTimeWorkRequest periodWork =
                    new OneTimeWorkRequest.Builder(workerClass)
                            .setInitialDelay(delay, TimeUnit.SECONDS)
                            .setInputData(new Data.Builder().putString(LocalPushWorkManger.KEY_ACTION, LocalPushWorkManger.ACTION_WORK_CHECK).build())
                            .build();

            WorkManager
                    .getInstance(app)
                    .enqueueUniqueWork(
                            LocalPushWorkManger.TAG_WORK_MANAGER, ExistingWorkPolicy.REPLACE
                            , periodWork);
        } catch (Exception e) {
            LogUtils.e(e);
            e.printStackTrace();
        }
    }
}
