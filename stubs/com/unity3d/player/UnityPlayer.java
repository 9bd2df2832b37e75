/*
 * Stand-in for the Unity engine's player (the host program, not rebuilt): holds Unity's current
 * activity, which UnityPlayerActivity sets when it is created.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    public static Activity currentActivity;
}
