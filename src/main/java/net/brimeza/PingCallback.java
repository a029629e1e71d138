/*
 * Hands the end of a scan back to the UI thread. The scanner calls onComplete, which queues this
 * same object on the activity's handler. run then hides the empty view, stops the loader, clears
 * the scanning flag and rebinds the list.
 */
package net.brimeza;

import android.view.View;

import com.norvetra.vpn.activity.ServerLocationActivity;

/**
 * Ends a latency scan of ServerLocationActivity: onComplete comes on the worker thread and posts
 * run() to the activity's main-thread handler.
 */
public class PingCallback implements LatencyCallback, Runnable {
    final ServerLocationActivity activity;

    public PingCallback(ServerLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        ServerLocationActivity.getHandler(activity).post(this);
    }

    @Override
    public void run() {
        ServerLocationActivity.getEmptyView(activity).setVisibility(View.GONE);
        ServerLocationActivity.getLoadingDrawable(activity).stop();
        // Clearing the flag here is what lets RefreshClickListener start the next scan.
        ServerLocationActivity.setScanning(activity, false);
        // setItems redraws every row, now with the measured latencies.
        ServerLocationActivity.getAdapter(activity).setItems(activity.getServerList());
    }
}
