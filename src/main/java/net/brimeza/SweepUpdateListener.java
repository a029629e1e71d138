/*
 * Per-frame listener that writes the sweep animator's Float value into the view's sweep angle and
 * then invalidates the view so it redraws.
 */
package net.brimeza;

import android.animation.ValueAnimator;

import com.norvetra.vpn.view.CircleLoadingView;

/**
 * Grows the arc to the full ring during the closing sweep.
 */
public class SweepUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleLoadingView view;

    public SweepUpdateListener(CircleLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Unlike the rotation listener it never cancels, so nothing here cuts the sweep short.
        CircleLoadingView.setSweepAngle(view, (Float) animation.getAnimatedValue());
        view.invalidate();
    }
}
