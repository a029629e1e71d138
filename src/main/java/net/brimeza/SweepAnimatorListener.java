/*
 * End listener of the closing sweep that moves the status view from connecting to the check mark.
 */
package net.brimeza;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.norvetra.vpn.view.CircleLoadingView;

/**
 * After the sweep the view shows the check mark (status 4) and fades it in. A view that was reset
 * during the sweep (no longer status 3) stays where it is.
 */
public class SweepAnimatorListener extends AnimatorListenerAdapter {
    final CircleLoadingView view;

    public SweepAnimatorListener(CircleLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The status comes from a class-wide accessor that takes no view argument, not from this
        // view instance.
        if (CircleLoadingView.getStatusValue() == 3) {
            CircleLoadingView.setProgress(view, 0);
            CircleLoadingView.setStatusValue(4);
            CircleLoadingView.startFadeAnimation(view);
        }
    }
}
