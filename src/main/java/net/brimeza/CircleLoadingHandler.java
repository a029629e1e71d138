package net.brimeza;

import android.os.Handler;

import com.norvetra.vpn.view.CircleLoadingView;

/**
 * The view's handler on the thread that creates it; nothing sends it messages.
 */
public class CircleLoadingHandler extends Handler {
    final CircleLoadingView view;

    public CircleLoadingHandler(CircleLoadingView view) {
        this.view = view;
    }
}
