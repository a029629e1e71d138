/*
 * Click handler that reads the status view's current code through MainActivity and then calls
 * either restartVpnFrom or toggleConnectionFrom.
 */
package net.brimeza;

import android.view.View;

import com.norvetra.vpn.activity.MainActivity;

/**
 * A tap on the status view: idle (1) connects, connected (2) asks to disconnect; other statuses
 * (connecting, check mark) ignore the tap.
 */
public class VpnStateListener implements View.OnClickListener {
    final MainActivity activity;

    public VpnStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Read fresh on each tap, so the choice follows the view's latest status.
        int status = MainActivity.getVpnController(activity).getStatusView().getStatus();
        if (status == 1) {
            MainActivity.restartVpnFrom(activity);
        } else if (status == 2) {
            MainActivity.toggleConnectionFrom(activity);
        }
    }
}
