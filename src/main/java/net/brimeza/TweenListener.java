package net.brimeza;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Moves host.target from its current value toward targetValue(). One instance can serve repeated
 * runs because onAnimationEnd resets started.
 */
abstract class TweenListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
	private float startValue;
	private float endValue;
	private boolean started;

	final ProgressHost host;

	TweenListener( ProgressHost host ) {
		this.host = host;
	}

	protected abstract float targetValue();

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// capture the start and end values on the first frame
		if ( ! started ) {
			startValue = host.target.getValue();
			endValue = targetValue();
			started = true;
		}
		// Linear blend: with start 0.2, end 1.0 and fraction 0.5, the value set is 0.6.
		host.target.setValue( startValue + ( endValue - startValue ) * animation.getAnimatedFraction() );
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Snaps to the exact end value. If no frame ran in this run, endValue still holds the
		// previous run's value, or 0 before any run.
		host.target.setValue( endValue );
		started = false;
	}

}
