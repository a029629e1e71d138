/*
 * Refresh button handler on the server screen that starts a latency scan through
 * ServerLocationActivity.triggerScan unless the activity reports that one is already running.
 */
package net.brimeza;

import android.view.View;

import com.norvetra.vpn.activity.ServerLocationActivity;

public class RefreshClickListener implements View.OnClickListener {
    /**
     * The screen whose scanning flag is checked and whose scan is started.
     */
    final ServerLocationActivity activity;

    public RefreshClickListener(ServerLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A tap during a running scan is ignored; PingCallback clears the flag when it ends.
        if (!ServerLocationActivity.isScanning(this.activity)) {
            ServerLocationActivity.triggerScan(this.activity);
        }
    }
}
