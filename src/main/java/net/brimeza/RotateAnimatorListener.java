/*
 * Animator listener attached to the connecting rotation of CircleLoadingView; it keeps a reference
 * to that view and adds no behaviour of its own to the adapter.
 */
package net.brimeza;

import android.animation.AnimatorListenerAdapter;

import com.norvetra.vpn.view.CircleLoadingView;

/**
 * The rotation's start, repeat and end need nothing: RotateUpdateListener stops it once the
 * connection is made, and the sweep is started by whoever made that call (StatusMessageHandler).
 */
public class RotateAnimatorListener extends AnimatorListenerAdapter {
    final CircleLoadingView view;

    public RotateAnimatorListener(CircleLoadingView view) {
        this.view = view;
    }
}
