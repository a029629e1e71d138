/*
 * Per-frame listener of the connecting rotation. It copies each animated value into the view's
 * sweep angle and then requests a redraw.
 */
package net.brimeza;

import android.animation.ValueAnimator;

import com.norvetra.vpn.view.CircleLoadingView;

/**
 * Moves the connecting arc with the rotation. After stopLoading() (busy and no longer animating)
 * the rotation ends at its next frame and leaves the arc to the closing sweep.
 */
public class RotateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleLoadingView view;

    public RotateUpdateListener(CircleLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (CircleLoadingView.isBusy(view) && !CircleLoadingView.isAnimating(view)) {
            // Cancelling from inside the update stops further frames, and the return keeps this
            // last frame from overwriting the angle.
            animation.cancel();
            return;
        }
        // The rotation animator must produce Float values, because any other value type makes this
        // cast throw.
        CircleLoadingView.setSweepAngle(view, (Float) animation.getAnimatedValue());
        view.invalidate();
    }
}
