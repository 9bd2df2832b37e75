// Stand-in for androidx.work.WorkManager (not served by Maven Central): runs each enqueued worker
// through its (Context, WorkerParameters) constructor on the main looper after the initial delay,
// and again every interval for periodic work. Work enqueued under a unique name replaces the
// earlier work under that name (REPLACE, the only policy the project uses). Nothing survives the
// process.
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WorkManager {
    private static WorkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> uniqueWork = new ConcurrentHashMap<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context.getApplicationContext());
        }
        return instance;
    }

    public void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy existingWorkPolicy, OneTimeWorkRequest work) {
        enqueueUnique(uniqueWorkName, work);
    }

    public void enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy existingPeriodicWorkPolicy, PeriodicWorkRequest work) {
        enqueueUnique(uniqueWorkName, work);
    }

    private void enqueueUnique(String uniqueWorkName, WorkRequest work) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (work.intervalMillis > 0) {
                    handler.postDelayed(this, work.intervalMillis);
                } else {
                    uniqueWork.remove(uniqueWorkName, this);
                }
                runWorker(work);
            }
        };
        Runnable earlier = uniqueWork.put(uniqueWorkName, run);
        if (earlier != null) {
            handler.removeCallbacks(earlier);
        }
        handler.postDelayed(run, work.initialDelayMillis);
    }

    private void runWorker(WorkRequest work) {
        try {
            work.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(work.inputData)).startWork();
        } catch (Exception e) {
            // A worker that can't be made or fails is logged, and a periodic one runs again.
            Log.e("WorkManager", "work " + work.workerClass.getName() + " failed", e);
        }
    }
}
