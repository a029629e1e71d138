/*
 * On each frame, passes the animator's float value to CircleLoadingView.setProgress and redraws.
 * The animator must produce Float values, or the cast throws ClassCastException.
 */
package net.brimeza;

import android.animation.ValueAnimator;

import com.norvetra.vpn.view.CircleLoadingView;

/**
 * Draws the check mark up to the fade's progress.
 */
public class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleLoadingView view;

    public FadeUpdateListener(CircleLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        CircleLoadingView.setProgress(view, (Float) animation.getAnimatedValue());
        view.invalidate();
    }
}
