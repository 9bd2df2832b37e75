/*
 * Passes every message to Log.d under the given tag, with no switch to turn it off.
 */
package com.telnono.noxpayplus.iaplib.utils;

import android.util.Log;

public class SDKLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
