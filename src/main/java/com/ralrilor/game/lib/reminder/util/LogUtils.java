/*
 * Writes debug, warning and error lines under one tag, all gated by DEBUG. The flag is read once
 * from LocalInfoManager when the class loads and can be reassigned later.
 */
package com.ralrilor.game.lib.reminder.util;

import android.util.Log;

import com.ralrilor.game.lib.reminder.LocalInfoManager;

public final class LogUtils {
    private static final String TAG = "NoxNotificationForU3D";
    public static boolean DEBUG = LocalInfoManager.isLogEnable();

    public static void d(final Object msg, final Object... args) {
        if (DEBUG) {
            Log.d(TAG, formatMsgArgs(msg, args));
        }
    }

    public static void w(final Object msg, final Object... args) {
        if (DEBUG) {
            Log.w(TAG, formatMsgArgs(msg, args));
        }
    }

    public static void e(final Object msg, final Object... args) {
        if (DEBUG) {
            Log.e(TAG, formatMsgArgs(msg, args));
        }
    }

    private static String formatMsgArgs(final Object logMsg, final Object... args) {
        if (args.length == 0) {
            return formatMsg(logMsg);
        }
        // A String message with arguments is treated as a format pattern, so its placeholders must
        // match the arguments or String.format throws.
        if (logMsg instanceof String) {
            return String.format((String) logMsg, args);
        }
        // Other messages get each argument listed; for example message 7 with args 1 and 2 gives
        // "7  args 0 = 1, args 1 = 2, ".
        StringBuilder builder = new StringBuilder(formatMsg(logMsg));
        builder.append("  ");
        for (int i = 0; i < args.length; i++) {
            builder.append("args ").append(i).append(" = ").append(formatMsg(args[i])).append(", ");
        }
        return builder.toString();
    }

    private static String formatMsg(final Object logMsg) {
        return logMsg == null ? "null" : logMsg.toString();
    }
}
