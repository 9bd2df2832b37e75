/*
 * Stand-in for the Unity engine's activity (the host program, not rebuilt): a plain Activity that
 * makes itself Unity's current activity when it is created, as the engine does.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
