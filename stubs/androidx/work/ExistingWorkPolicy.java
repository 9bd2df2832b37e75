// Stand-in for androidx.work.ExistingWorkPolicy (WorkManager, not served by Maven Central).
package androidx.work;

public enum ExistingWorkPolicy {
    /** Drops the earlier work under the same unique name. */
    REPLACE
}
