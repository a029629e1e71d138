/*
 * A Runnable that calls MainActivity.startVpnFrom with the activity it holds. That activity stays
 * referenced for as long as the task is pending.
 */
package net.brimeza;

import com.norvetra.vpn.activity.MainActivity;

/**
 * Tries the connect again, posted 1 s after an attempt that had no session yet.
 */
public class ConnectRetryTask implements Runnable {
    final MainActivity activity;

    public ConnectRetryTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.startVpnFrom(activity);
    }
}
