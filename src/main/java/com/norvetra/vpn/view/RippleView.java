/*
 * Animates a translucent circle that grows from the last touch-down point until it covers the
 * whole view, drawn over the children. onTouchEvent records the centre, and performClick starts
 * the animator. Each animation frame sets radius and redraws through dispatchDraw. At the end the
 * circle is cleared and the RippleClickListener is told.
 */
package com.norvetra.vpn.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import net.brimeza.RippleClickListener;

/**
 * A layout that answers a click with a translucent circle growing from the touch point, and tells
 * its RippleClickListener when the circle has filled the view.
 */
public class RippleView extends RelativeLayout {
    /**
     * Milliseconds the circle takes to grow from zero to the full radius.
     */
    private static final long RIPPLE_DURATION = 200L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RippleClickListener listener;
    private ValueAnimator animator;
    private float centerX, centerY, radius;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x33000000);
        setWillNotDraw(false);
        // Being clickable makes the super onTouchEvent turn a tap into performClick, which is what
        // starts the ripple.
        setClickable(true);
    }

    public void setOnRippleCompleteListener(RippleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event sets the centre. A click without a touch, such as one from the
        // keyboard, reuses the previous centre, or (0,0) before any touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            centerX = event.getX();
            centerY = event.getY();
        }
        // The super call keeps pressed state and calls performClick on release.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        startRipple();
        return handled;
    }

    /**
     * A click during a running ripple is ignored, so one ripple gives one callback.
     */
    private void startRipple() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        // The radius reaches the farthest corner. For example, a 300x200 view touched at (100,50)
        // gives max(100,200)=200 and max(50,150)=150, so hypot is 250, the distance to the corner
        // (300,200).
        float maxRadius = (float) Math.hypot(Math.max(centerX, getWidth() - centerX), Math.max(centerY, getHeight() - centerY));
        animator = ValueAnimator.ofFloat(0F, maxRadius);
        animator.setDuration(RIPPLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing radius first makes dispatchDraw stop painting the circle, so the
                // listener runs after the circle has gone.
                radius = 0F;
                invalidate();
                if (listener != null) {
                    listener.onRippleComplete(RippleView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn over the children, like a pressed-state overlay.
        if (radius > 0F) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
