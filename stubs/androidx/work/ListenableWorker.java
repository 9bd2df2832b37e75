// Stand-in for androidx.work.ListenableWorker (WorkManager, not served by Maven Central): the base
// of the workers that WorkManager creates and starts.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
    }

    abstract Result startWork();

    public static final class Result {
        private static final Result SUCCESS = new Result();

        private Result() {
        }

        public static Result success() {
            return SUCCESS;
        }
    }
}
