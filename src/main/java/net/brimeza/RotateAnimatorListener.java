package net.brimeza;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.norvetra.vpn.view.CircleLoadingView;

/**
 * Ends the endless rotation at the end of a turn once stopLoading() has been called (busy and no
 * longer animating), and runs the closing sweep instead.
 */
public class RotateAnimatorListener extends AnimatorListenerAdapter {
    final CircleLoadingView view;
    private boolean cancelled;

    public RotateAnimatorListener(CircleLoadingView view) {
        this.view = view;
    }

    private boolean stopRequested() {
        return CircleLoadingView.isBusy(view) && !CircleLoadingView.isAnimating(view);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (stopRequested()) {
            animation.cancel();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (stopRequested()) {
            CircleLoadingView.setBusy(view, false);
            CircleLoadingView.startSweepAnimation(view);
        } else if (!cancelled) {
            // A host that caps endless repeats (Robolectric runs INFINITE twice) ends the rotation
            // by itself: it keeps turning until it is stopped or reset.
            animation.start();
        }
    }
}
