/*
 * Runs background tasks on a lazily built shared pool with one core thread per processor and at
 * most 64 threads. Because there is no queue, a task that finds all 64 threads busy runs on the
 * caller's thread.
 */
package net.brimeza;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncRunner {

    private static ThreadPoolExecutor pool;

    // the pool is created lazily on first use
    public static synchronized void execute(Runnable r) {
        if (pool == null) {
            pool = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(), 64, 2L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadPoolExecutor.CallerRunsPolicy());
        }
        pool.execute(r);
    }

}
