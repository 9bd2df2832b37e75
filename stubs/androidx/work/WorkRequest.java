// Stand-in for androidx.work.WorkRequest (WorkManager, not served by Maven Central): which worker
// to run, after which delay, with which input, and how often.
package androidx.work;

import java.util.concurrent.TimeUnit;

public abstract class WorkRequest {
    final Class<? extends ListenableWorker> workerClass;
    final long initialDelayMillis;
    /** 0 for work that runs once. */
    final long intervalMillis;
    final Data inputData;

    WorkRequest(Builder<?, ?> builder, long intervalMillis) {
        this.workerClass = builder.workerClass;
        this.initialDelayMillis = builder.initialDelayMillis;
        this.intervalMillis = intervalMillis;
        this.inputData = builder.inputData;
    }

    public abstract static class Builder<B extends Builder<B, W>, W extends WorkRequest> {
        final Class<? extends ListenableWorker> workerClass;
        long initialDelayMillis;
        Data inputData = new Data.Builder().build();

        Builder(Class<? extends ListenableWorker> workerClass) {
            this.workerClass = workerClass;
        }

        @SuppressWarnings("unchecked")
        public B setInitialDelay(long duration, TimeUnit timeUnit) {
            initialDelayMillis = timeUnit.toMillis(duration);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setInputData(Data inputData) {
            this.inputData = inputData;
            return (B) this;
        }

        public abstract W build();
    }
}
