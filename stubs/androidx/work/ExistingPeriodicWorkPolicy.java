// Stand-in for androidx.work.ExistingPeriodicWorkPolicy (WorkManager, not served by Maven Central).
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
    /** Drops the earlier work under the same unique name. */
    REPLACE
}
