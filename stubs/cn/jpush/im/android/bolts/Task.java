// Stands in for cn.jpush.im.android.bolts.Task (the IM SDK's renamed copy of Bolts, served by no
// registry): hands on to the served bolts.Task (com.parse.bolts:bolts-tasks). The renamed a(Callable)
// is callInBackground, a(Continuation[, Executor]) is continueWith.
package cn.jpush.im.android.bolts;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class Task<TResult> {
    public static final ExecutorService BACKGROUND_EXECUTOR = bolts.Task.BACKGROUND_EXECUTOR;
    public static final Executor UI_THREAD_EXECUTOR = bolts.Task.UI_THREAD_EXECUTOR;

    private final bolts.Task<TResult> task;

    private Task(bolts.Task<TResult> task) {
        this.task = task;
    }

    public static <TResult> Task<TResult> a(Callable<TResult> callable) {
        return new Task<TResult>(bolts.Task.callInBackground(callable));
    }

    public static <TResult> Task<TResult> call(Callable<TResult> callable, Executor executor) {
        return new Task<TResult>(bolts.Task.call(callable, executor));
    }

    public <R> Task<R> a(Continuation<TResult, R> continuation) {
        return a(continuation, BACKGROUND_EXECUTOR);
    }

    public <R> Task<R> a(final Continuation<TResult, R> continuation, Executor executor) {
        return new Task<R>(task.continueWith(new bolts.Continuation<TResult, R>() {
            @Override
            public R then(bolts.Task<TResult> done) throws Exception {
                return continuation.then(new Task<TResult>(done));
            }
        }, executor));
    }

    public TResult getResult() {
        return task.getResult();
    }
}
