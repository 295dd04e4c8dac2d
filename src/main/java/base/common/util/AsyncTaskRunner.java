package base.common.util;

import android.os.AsyncTask;

public class AsyncTaskRunner {

    /**
     * Runs the task on the shared thread pool, so several tasks run at once.
     */
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
