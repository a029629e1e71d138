package net.brimeza;

import android.animation.ValueAnimator;

import com.norvetra.vpn.view.CircleLoadingView;

/**
 * Moves the connecting arc with the rotation.
 */
public class RotateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleLoadingView view;

    public RotateUpdateListener(CircleLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        CircleLoadingView.setSweepAngle(view, (Float) animation.getAnimatedValue());
        view.invalidate();
    }
}
