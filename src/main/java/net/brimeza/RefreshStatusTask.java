/*
 * Runnable that asks the VpnManager singleton to refresh the session status each time it runs; the
 * home activity that posts it keeps it for later posts.
 */
package net.brimeza;

import com.norvetra.vpn.activity.MainActivity;

/**
 * Posted 30 s after each resume: starts the session status check, which then reschedules itself
 * (StatusCheckTask, RefreshDelayTask) while the VPN runs.
 */
public class RefreshStatusTask implements Runnable {
    final MainActivity activity;

    public RefreshStatusTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VpnManager.getInstance().refreshStatus();
    }
}
