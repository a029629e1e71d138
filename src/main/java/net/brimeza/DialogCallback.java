/*
 * onConfirm passes the activity it holds to MainActivity.stopVpnFrom.
 */
package net.brimeza;

import com.norvetra.vpn.activity.MainActivity;

/**
 * The tip dialog's confirm: disconnects.
 */
public class DialogCallback {
    final MainActivity activity;

    public DialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onConfirm() {
        MainActivity.stopVpnFrom(activity);
    }
}
