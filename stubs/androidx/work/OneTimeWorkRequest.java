// Stand-in for androidx.work.OneTimeWorkRequest (WorkManager, not served by Maven Central): work
// that runs once.
package androidx.work;

public final class OneTimeWorkRequest extends WorkRequest {

    private OneTimeWorkRequest(Builder builder) {
        super(builder, 0);
    }

    public static final class Builder extends WorkRequest.Builder<Builder, OneTimeWorkRequest> {

        public Builder(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
        }

        @Override
        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(this);
        }
    }
}
