/*
 * Stand-in for outside code the project never explains, called with the activity before it is
 * created: it does nothing.
 */
package com.unity.yj;

import android.app.Activity;

public class t {

    public static void r(Activity activity) {
    }
}
