/*
 * Returning true claims every event, including the down, so no click or scroll reaches the views
 * beneath while the listener is attached.
 */
package net.brimeza;

import android.view.MotionEvent;
import android.view.View;

import com.norvetra.vpn.activity.ServerLocationActivity;

/**
 * Consumes every touch on the empty/loading view, so the list under it gets none while it shows.
 */
public class EmptyViewTouchListener implements View.OnTouchListener {
    final ServerLocationActivity activity;

    public EmptyViewTouchListener(ServerLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
