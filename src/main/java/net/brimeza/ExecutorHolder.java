/*
 * Holds a pool created when the class loads, with one core thread per processor and at most 64
 * threads. A task that finds every thread busy runs on the submitting thread.
 */
package net.brimeza;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class ExecutorHolder {
    static ExecutorService executor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(), 64, 2L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadPoolExecutor.CallerRunsPolicy());
}
