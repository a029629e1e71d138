/*
 * Tracks whether the current run was cancelled and sets status 2 only when a run ends normally.
 */
package net.brimeza;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.norvetra.vpn.view.CircleLoadingView;

/**
 * A finished check mark turns the view to connected (2), which the status listener hears. A fade
 * cancelled by reset() (which also ends it) changes nothing.
 */
public class FadeAnimatorListener extends AnimatorListenerAdapter {
    final CircleLoadingView view;
    private boolean cancelled;

    public FadeAnimatorListener(CircleLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The flag is cleared at each start, so a reused listener does not keep a cancel from an
        // earlier run.
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    /**
     * An Animator calls onAnimationEnd after onAnimationCancel as well, which is why the flag is
     * needed.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            view.setStatus(2);
        }
    }
}
