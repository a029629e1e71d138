/*
 * Click listener that finishes the ServerLocationActivity it was built with, whichever view it is
 * attached to.
 */
package net.brimeza;

import android.view.View;

import com.norvetra.vpn.activity.ServerLocationActivity;

public class BackClickListener implements View.OnClickListener {
    final ServerLocationActivity activity;

    public BackClickListener(ServerLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
