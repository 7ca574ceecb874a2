package runners;

/**
 * Kind 0: runs the task handed over by a fragment, on the thread it is posted to (the main
 * activity's UI thread).
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object host;
    public final Object task;

    public TaskRunnable(int kind, Object host, Object task) {
        this.kind = kind;
        this.host = host;
        this.task = task;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((Runnable) task).run();
        }
    }
}
