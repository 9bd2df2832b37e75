/*
 * Stand-in for the Facebook ad service's settings (ad service, not rebuilt): keeps the debug-build
 * flag it is given.
 */
package com.facebook.ads;

public class AdSettings {

    public static boolean debugBuild;

    public static void setDebugBuild(boolean debugBuild) {
        AdSettings.debugBuild = debugBuild;
    }
}
