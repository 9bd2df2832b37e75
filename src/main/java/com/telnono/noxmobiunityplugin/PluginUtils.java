package com.telnono.noxmobiunityplugin;

import android.util.Log;

/**
 * The plugin's log and its debug switch.
 */
public class PluginUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * True when Unity's scripts have turned debug mode on through setDebug.
     */
    public static boolean isDevDebug() {
        return TelnonoSDKUnityPlugin.debug;
    }
}
