/*
 * Routes each task either to the main looper or to a single-thread executor kept per thread
 * number. An executor is created the first time its number is used and reused after that, so tasks
 * sent to one number never overlap. The executors live in one static map that only the
 * synchronized worker method touches.
 */
package com.telbenex.launcher.device.info;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a numbered thread: 0 is the main thread, every other number is one background
 * thread of its own, so the tasks given to one number run in order.
 */
public class ThreadUtils {
    public static final int MAIN = 0;

    private static final Map<Integer, ExecutorService> workers = new HashMap<>();

    public static void runOn(int thread, Runnable task) {
        if (thread == MAIN) {
            // Posting always defers the task, even when the caller is already on the main thread.
            new Handler(Looper.getMainLooper()).post(task);
        } else {
            worker(thread).execute(task);
        }
    }

    public static void execute(int thread, Runnable task) {
        runOn(thread, task);
    }

    /**
     * Synchronized so two callers asking for the same new number cannot each create an executor.
     * Any number other than 0, negatives included, gets a worker, and none is ever shut down.
     */
    private static synchronized ExecutorService worker(final int thread) {
        ExecutorService worker = workers.get(thread);
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "ThreadUtils-" + thread);
                // Daemon threads do not keep the JVM from exiting.
                t.setDaemon(true);
                return t;
            });
            workers.put(thread, worker);
        }
        return worker;
    }
}
