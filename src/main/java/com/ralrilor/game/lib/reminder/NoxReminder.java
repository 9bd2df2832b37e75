/*
 * Public entry point for the reminder feature. init saves the map, records now as the last run,
 * and schedules the periodic worker. initTest saves the map and schedules a single run, leaving
 * the last-run time as it was. The other methods switch logging, show a stored reminder at once,
 * or clear notifications.
 */
package com.ralrilor.game.lib.reminder;

import androidx.work.ListenableWorker;

import com.ralrilor.game.lib.reminder.bean.ReminderBean;
import com.ralrilor.game.lib.reminder.util.AppUtils;
import com.ralrilor.game.lib.reminder.util.LogUtils;
import com.ralrilor.game.lib.reminder.util.NotificationUtils;

import java.util.Map;

/**
 * @描述: 外部请调用该类
 */
public class NoxReminder {

    private NoxReminder() {

    }

    /**
     * 初始化设置提醒相关信息 开始启动轮询任务
     *
     * @param reminderMap      提醒配置
     * @param workManagerClass 轮询任务的类名 需要继承LocalPushWorkManger抽象类
     */
    public static void init(Map<Integer, ReminderBean> reminderMap, Class<? extends ListenableWorker> workManagerClass) {
        LocalInfoManager.saveReminderMap(reminderMap);
        // Marking now as the last run keeps the first check from showing reminders whose time
        // passed before init.
        LocalInfoManager.recordDoWorkTime();
        LocalPushManager.initWorkManager(workManagerClass);
    }


    public static void initTest(Map<Integer, ReminderBean> reminderMap, Class<? extends ListenableWorker> workManagerClass, int delay) {
        LocalInfoManager.saveReminderMap(reminderMap);
        LocalPushManager.initTestWorkManager(workManagerClass, delay);
    }

    /**
     * 设置日志开关，建议debug包开启
     *
     * @param isEnable true：开启 false：关闭 默认关闭
     */
    public static void setLogEnable(boolean isEnable) {
        LocalInfoManager.setLogEnable(isEnable);
    }


    /**
     * 立即显示本地通知
     *
     * @param notifyId 设置提醒配置的时候配置的id
     */
    public static void showReminder(int notifyId) {
        // Returns early only when the saved map is empty. The id itself is looked up without a
        // check, and true is passed where the worker passes false.
        if (LocalInfoManager.getReminderMap().isEmpty()) {
            LogUtils.d("reminder config not init");
            return;
        }
        NotificationUtils.showNotification(LocalInfoManager.getReminderMap().get(notifyId), true);
    }

    /**
     * 清除消息通知
     *
     * @param notifyId 消息id
     */
    public static void cleanNotification(int notifyId) {
        // Clears one shown notification by id, whether or not any reminder map was saved.
        NotificationUtils.cleanNotification(AppUtils.getApp(), notifyId);
    }

    /**
     * 清除所有消息通知
     */
    public static void cleanAllNotification() {
        NotificationUtils.cleanAllNotification(AppUtils.getApp());
    }
}
