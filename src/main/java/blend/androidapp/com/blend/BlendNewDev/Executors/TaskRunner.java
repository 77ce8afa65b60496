package blend.androidapp.com.blend.BlendNewDev.Executors;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Runs a Callable on a background thread and hands its result to the callback on the main
 * thread, so the callback may touch views. If the callable throws, the exception is logged and
 * the callback is not called; callers that want a fallback value catch inside the callable.
 */
public class TaskRunner {
    private static final String TAG = "TaskRunner";

    /**
     * Shared by all runners: one thread, so tasks finish in the order they were started (a later
     * database read sees what an earlier write left). A daemon, so it never keeps the process alive.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Receives the callable's result on the main thread. It is also a Consumer, so a lambda
     * passed to executeAsync resolves to this form.
     */
    public interface Callback<R> extends Consumer<R> {
        void onComplete(R result);

        @Override
        default void accept(R result) {
            onComplete(result);
        }
    }

    public <R> void executeAsync(final Callable<R> callable, final Callback<R> callback) {
        execute(callable, callback);
    }

    public <R> void executeAsync(final Callable<R> callable, final Consumer<R> consumer) {
        execute(callable, consumer);
    }

    private <R> void execute(final Callable<R> callable, final Consumer<R> consumer) {
        EXECUTOR.execute(() -> {
            final R result;
            try {
                result = callable.call();
            } catch (Exception e) {
                Log.e(TAG, "Background task failed", e);
                return;
            }
            if (consumer != null) {
                handler.post(() -> consumer.accept(result));
            }
        });
    }
}
