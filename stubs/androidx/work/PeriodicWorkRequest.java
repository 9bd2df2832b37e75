// Stand-in for androidx.work.PeriodicWorkRequest (WorkManager, not served by Maven Central): work
// that runs again every interval.
package androidx.work;

import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest extends WorkRequest {

    private PeriodicWorkRequest(Builder builder) {
        super(builder, builder.intervalMillis);
    }

    public static final class Builder extends WorkRequest.Builder<Builder, PeriodicWorkRequest> {
        private final long intervalMillis;

        public Builder(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit repeatIntervalTimeUnit) {
            super(workerClass);
            // The interval is kept as given here, while WorkManager raises any interval under 15
            // minutes to 15 minutes.
            intervalMillis = repeatIntervalTimeUnit.toMillis(repeatInterval);
        }

        @Override
        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(this);
        }
    }
}
