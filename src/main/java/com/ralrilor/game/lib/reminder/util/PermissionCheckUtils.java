/*
 * Polls every 400 ms on the main thread until notifications are allowed, then starts the stored
 * intent from the stored activity. The singleton keeps one activity and one intent at a time, and
 * toEndStorageCheck stops the polling.
 */
package com.ralrilor.game.lib.reminder.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 轮询通知权限,获得权限后从指定Activity跳转到目标界面
 */
public class PermissionCheckUtils {
    private static PermissionCheckUtils permissionCheckUtils;
    /**
     * Weakly held so that a pending check does not keep a closed activity alive.
     */
    private WeakReference<Activity> activityWeakReference;
    private Intent targetIntent;
    public static final int NOTIFICATION_PERMISSION_CHECK = 1500;

    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == NOTIFICATION_PERMISSION_CHECK &&
                    activityWeakReference != null &&
                    targetIntent != null) {
                Activity activity = activityWeakReference.get();
                // A null, finishing or destroyed activity ends the polling without starting
                // anything or rescheduling.
                if (AppUtils.isDestroy(activity))
                    return true;
                // Once permission is granted, the target starts once and polling stops; otherwise
                // the next check is queued.
                if (AppUtils.areNotificationsEnabled(AppUtils.getApp()))
                    activity.startActivity(targetIntent);
                else
                    toStartNotificationCheck();
            }
            return true;
        }
    });

    private PermissionCheckUtils() {

    }

    public static PermissionCheckUtils getInstance() {
        if (permissionCheckUtils == null) {
            synchronized (PermissionCheckUtils.class) {
                if (permissionCheckUtils == null) {
                    permissionCheckUtils = new PermissionCheckUtils();
                }
            }
        }
        return permissionCheckUtils;
    }

    public void toStartNotificationCheck(Activity activity, Intent targetIntent) {
        // A new call replaces any earlier activity and intent.
        this.activityWeakReference = new WeakReference<>(activity);
        this.targetIntent = targetIntent;
        toStartNotificationCheck();
    }

    private void toStartNotificationCheck() {
        // Removing pending checks first keeps at most one check queued, so repeated calls do not
        // speed up the polling.
        handler.removeMessages(NOTIFICATION_PERMISSION_CHECK);
        handler.sendEmptyMessageDelayed(NOTIFICATION_PERMISSION_CHECK, 400);

    }

    public void toEndStorageCheck() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
        }
        handler.removeMessages(NOTIFICATION_PERMISSION_CHECK);
    }

}
