/*
 * Submits runnables to the shared pool in ExecutorHolder, which is a separate pool from
 * AsyncRunner's.
 */
package net.brimeza;

import java.util.concurrent.ExecutorService;

public class TaskRunner {

    private static ExecutorService getExecutor() {
        return ExecutorHolder.executor;
    }

    public static final void execute(Runnable r) {
        getExecutor().execute(r);
    }

}
