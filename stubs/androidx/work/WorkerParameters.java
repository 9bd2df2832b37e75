// Stand-in for androidx.work.WorkerParameters (WorkManager, not served by Maven Central): what
// WorkManager hands a worker it creates.
package androidx.work;

public final class WorkerParameters {
    private final Data inputData;

    WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }

    public Data getInputData() {
        return inputData;
    }
}
