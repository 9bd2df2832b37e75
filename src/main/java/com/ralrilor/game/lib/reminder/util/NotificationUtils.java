/*
 * Posts reminder notifications. The public showNotification checks the bean, the notification
 * permission and, unless forced, whether the app is in front; the private overload then ensures
 * the channel exists and posts a notification whose tap opens the activity from
 * AppUtils.getOpenAppActivity. notifyId ties these steps together: it is the notification id, the
 * PendingIntent request code and the pushType extra, and cleanNotification cancels by that same
 * id.
 */
package com.ralrilor.game.lib.reminder.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ralrilor.game.lib.reminder.bean.ReminderBean;
import com.ralrilor.game.weaponmaster.R;

public class NotificationUtils {

    private static final String CHANNEL_ID = "game_reminder_channel_id";
    private static final String CHANNEL_NAME = "GameReminderChannel";
    private static final String DESCRIPTION = "Receive up-to-date information!";


    private static NotificationManagerCompat getNotificationManager(Context context) {
        return NotificationManagerCompat.from(context);
    }

    private static NotificationCompat.Builder createBuilder(final Context context) {
        return new NotificationCompat.Builder(context, CHANNEL_ID);
    }

    public static void createNotificationChannel(final Context context) {
        // Channels exist only from Android O. The channel is created on each post, and re-creating
        // one with an existing id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelCompat.Builder build = new NotificationChannelCompat
                    .Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH);
            NotificationChannelCompat channelCompat = build.setName(CHANNEL_NAME).setDescription(DESCRIPTION).build();
            getNotificationManager(context).createNotificationChannel(channelCompat);
        }
    }

    /**
     * 应该用bean对象来显示
     *
     * @param bean  ReminderBean 非空
     * @param force 为true时App在前台也显示
     */
    public static void showNotification(final ReminderBean bean, boolean force) {

        if (bean == null) {
            LogUtils.e("ReminderBean is null");
            return;
        }
        //判断是否有通知权限
        if (!AppUtils.areNotificationsEnabled(AppUtils.getApp())) {
            LogUtils.w("no notification permission");
            return;
        }

        //判断当前App是否在前台,如果在前台则不弹通知
        if (!force && AppUtils.isForeground()) {
            LogUtils.w("app is foreground");
            return;
        }

        showNotification(AppUtils.getApp(),
                bean.getNotifyId(),
                bean.getTitle(),
                bean.getContent());
    }


    /**
     * @param notifyId    通知ID
     * @param title       标题
     * @param contentText 内容
     */
    private static void showNotification(final Context context, final int notifyId, final String title, final String contentText) {
        LogUtils.d("notification is show " + notifyId);

        // 创建Notification渠道
        createNotificationChannel(context);

        //设置提醒ID
        Intent notificationIntent = new Intent(context,
                AppUtils.getOpenAppActivity(context)) {{
            // pushType carries the notifyId to the opened activity, and SINGLE_TOP with CLEAR_TOP
            // reuses an existing instance of it instead of stacking a new one.
            putExtra("pushType", notifyId);
            setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }};

        // Using notifyId as the request code gives each reminder its own PendingIntent.
        // UPDATE_CURRENT refreshes its extras on reuse, and IMMUTABLE sets the mutability that
        // newer Android versions require.
        PendingIntent contentIntent = PendingIntent.getActivities(context, notifyId,
                new Intent[]{notificationIntent},
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Posting again with the same notifyId replaces the earlier notification rather than
        // adding another one.
        Notification notification = createBuilder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(contentText)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                //设置为非常驻通知
                .setOngoing(false)
                // 设置 Notification 的点击事件
                .setContentIntent(contentIntent)
                //设置自动清除通知栏
                .setAutoCancel(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .build();

        // 发出 Notification
        getNotificationManager(context).notify(notifyId, notification);

    }


    /**
     * 清理由本框架创建的单个通知
     */
    public static void cleanNotification(Context context, int notifyId) {
        // Cancels only the notification posted with this id, which is the notifyId of the bean
        // that was shown.
        getNotificationManager(context).cancel(notifyId);
    }

    /**
     * 清理由本框架创建的所有通知
     */
    public static void cleanAllNotification(Context context) {
        getNotificationManager(context).cancelAll();
    }

    public static class NotifyId {
        public static final String KEY_NOTIFY_ID = "notify_id";
    }

    /**
     * Together these give a daily reminder time of 10:01.
     */
    public static class NotifyTime {
        //每天提醒的小时
        public static final int EVERY_DAY_HOUR = 10;
        //每天提醒的分钟
        public static final int EVERY_DAY_MINUTE = 1;
    }
}
