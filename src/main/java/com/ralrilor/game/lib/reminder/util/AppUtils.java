/*
 * Gathers app-wide helpers around one cached Application. init or getApp fill the cache, falling
 * back to reflection on the framework's current activity thread, and the other helpers read it for
 * system services, the package name and resources. Also covers foreground detection, choosing
 * which activity a notification opens, checking and requesting notification permission, activity
 * liveness and calendar-day comparison.
 */
package com.ralrilor.game.lib.reminder.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Calendar;
import java.util.List;

public class AppUtils {

    private static Application sApplication;

    public static void init(Context context) {
        Application application = (Application) context.getApplicationContext();
        // Only the first call stores a value; later calls with any context leave the cached
        // Application unchanged.
        if (sApplication == null) {
            if (application != null) {
                sApplication = application;
            } else {
                sApplication = getApplicationByReflect();
            }
        }
    }

    private static Application getApplicationByReflect() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            // Calls the static currentActivityThread and then its getApplication, returning null
            // if either step throws.
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            return (Application) app;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Application getApp() {
        if (sApplication != null) return sApplication;
        // When nothing is cached, the reflected Application is passed to init so that later calls
        // hit the cache.
        Application app = getApplicationByReflect();
        init(app);
        return app;
    }

    //是否在前台
    public static boolean isForeground() {
        ActivityManager am = (ActivityManager) getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
        if (info == null || info.size() == 0) return false;
        for (ActivityManager.RunningAppProcessInfo aInfo : info) {
            // Matches only the process whose name equals the package name, so app processes
            // running under other names do not count as foreground.
            if (aInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && aInfo.processName.equals(getApp().getPackageName())) {
                return true;
            }
        }
        return false;
    }


    public static Class<?> getOpenAppActivity(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        Intent intent;
        Bundle metaData = null;
        try {
            metaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
        }

        // A manifest meta-data entry under this key can name the activity class to open; if that
        // class cannot be loaded, the launch activity is used instead.
        if (metaData != null && metaData.containsKey("custom_notification_android_activity")) {
            String action = metaData.getString("custom_notification_android_activity");
            try {
                return Class.forName(action);
            } catch (ClassNotFoundException e) {
            }
        }

        intent = packageManager.getLaunchIntentForPackage(packageName);
        try {
            // Falls back to the launcher activity from the package's launch intent and returns
            // null if that class cannot be loaded.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否有权限推送消息
     */
    public static boolean areNotificationsEnabled(Context context) {
        // From API 33 the runtime POST_NOTIFICATIONS grant decides; below it, the user's app-level
        // notification switch decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return AppUtils.hasNotificationPermission33(context);
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

    /**
     * 检查通知权限 API33
     */
    private static boolean hasNotificationPermission33(Context context) {
        if (context == null) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请通知权限 API33
     *
     * @return 是否发起了申请
     */
    public static boolean requestNotificationPermission33(Activity activity) {
        // Asks only when the permission is denied and no rationale is due, which on Android covers
        // both the first request and a permanent denial. The result arrives in the activity's
        // permission callback with request code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
            return true;
        }
        return false;
    }


    /**
     * @param activity 需要检查的activity
     * @return true activity为空、正在finish或已销毁，false 可以正常使用
     */
    public static boolean isDestroy(Activity activity) {

        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 比较两个时间戳是否是同一天
     *
     * @param timeMillis  需要比较的时间戳
     * @param timeMillis1 被比较的时间戳
     * @return true 是     false 不是
     */
    public static boolean isSameDay(long timeMillis, long timeMillis1) {
        // Both instants are read in the default time zone, so for example 23:30 and 00:10 of the
        // next local day differ in day of month and return false.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(timeMillis1);
        if (calendar.get(Calendar.YEAR) != calendar1.get(Calendar.YEAR)) {
            return false;
        }
        if (calendar.get(Calendar.MONTH) != calendar1.get(Calendar.MONTH)) {
            return false;
        }
        return calendar.get(Calendar.DAY_OF_MONTH) == calendar1.get(Calendar.DAY_OF_MONTH);
    }


    public static int getStringIdByName(String key) {
        return getApp().getResources().getIdentifier(key, "string", getApp().getPackageName());
    }

    public static String getStringByName(String key) {
        int id = getStringIdByName(key);
        // getIdentifier returns 0 when no string resource of that name exists, so an unknown key
        // gives an empty string.
        if (id != 0) {
            return getApp().getResources().getString(id);
        } else {
            return "";
        }
    }

}
