// Stand-in for the app-store billing service: a query of the purchases the user owns. The user
// owns none unless a test's own call grants one (grantPurchaseForTest); no start, setting or app
// class does.
package net.brimeza;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ServerProbe {

    // The store's record of owned purchases, keyed by SKU.
    private static final Map<String, ServerInfo> owned = new LinkedHashMap<String, ServerInfo>();
    // Probes started and not yet closed: each holds a connection to the store until close().
    private static final AtomicInteger openProbes = new AtomicInteger();

    private final Handler handler;
    private final List<CompletionCallback> completionCallbacks = new ArrayList<CompletionCallback>();
    private Runnable pendingQuery;
    private boolean completed;
    private boolean closed;

    private ServerProbe(Context context) {
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * Starts the query; the callback gets the owned purchases later on the main thread, as a
     * store answers asynchronously. May be called from any thread.
     */
    public static ServerProbe start(Context context, final ResultCallback callback) {
        final ServerProbe probe = new ServerProbe(context);
        openProbes.incrementAndGet();
        probe.pendingQuery = new Runnable() {
            @Override
            public void run() {
                probe.finishQuery(callback);
            }
        };
        probe.handler.post(probe.pendingQuery);
        return probe;
    }

    private void finishQuery(ResultCallback callback) {
        ServerMap purchases;
        synchronized (owned) {
            purchases = new ServerMap(owned);
        }
        pendingQuery = null;
        completed = true;
        callback.onResult(true, purchases);
        for (CompletionCallback completionCallback : completionCallbacks) {
            completionCallback.onComplete();
        }
        completionCallbacks.clear();
    }

    /**
     * Called at once when the query has already completed, otherwise when it completes.
     */
    public void addCompletionCallback(CompletionCallback callback) {
        if (completed) {
            callback.onComplete();
        } else {
            completionCallbacks.add(callback);
        }
    }

    /**
     * Ends the probe: a query still pending is dropped and its callbacks are not called.
     */
    public void close() {
        if (pendingQuery != null) {
            handler.removeCallbacks(pendingQuery);
            pendingQuery = null;
        }
        completionCallbacks.clear();
        if (!closed) {
            closed = true;
            openProbes.decrementAndGet();
        }
    }

    /**
     * Probes started and not yet closed.
     */
    public static int getOpenProbeCount() {
        return openProbes.get();
    }

    /**
     * For tests only: the user now owns this purchase (keyed by its SKU, getTitle()).
     */
    public static void grantPurchaseForTest(ServerInfo purchase) {
        synchronized (owned) {
            owned.put(purchase.getTitle(), purchase);
        }
    }

    /**
     * For tests only: the user owns no purchase again.
     */
    public static void clearPurchases() {
        synchronized (owned) {
            owned.clear();
        }
    }
}
