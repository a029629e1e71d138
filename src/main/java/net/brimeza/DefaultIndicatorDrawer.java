/*
 * Draws three dots into target, inherited from IndicatorDrawer. start launches three looping
 * animators. Each writes one entry of scales and invalidates target, and draw reads scales to size
 * each dot. target is used on every frame and in draw, so it must be set before start.
 */
package net.brimeza;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Three dots in a row that shrink and grow in turn, repeating without end.
 */
public class DefaultIndicatorDrawer extends IndicatorDrawer {
    private static final long DURATION = 750L;
    /**
     * Each dot's animator starts later than the one before. With equal durations, the offsets hold
     * across repeats, so the shrink moves along the row.
     */
    private static final long[] DELAYS = {120L, 240L, 360L};

    private final float[] scales = {1.0F, 1.0F, 1.0F};

    @Override
    public void start() {
        for (int i = 0; i < scales.length; i++) {
            final int index = i;
            // Each cycle goes from full size down to 30% and back to full size over DURATION, then
            // repeats.
            ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.3F, 1.0F);
            animator.setDuration(DURATION);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(DELAYS[i]);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (Float) animation.getAnimatedValue();
                    target.invalidate();
                }
            });
            animator.start();
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float width = target.getWidth();
        float height = target.getHeight();
        float spacing = 4.0F;
        // Three dots and two gaps fill the smaller side.
        float radius = (Math.min(width, height) - spacing * 2) / 6;
        // x is the centre of the left dot. With width 100 and radius 5.33, the centres fall at
        // about 35.33, 50 and 64.67, so the middle dot sits at the centre.
        float x = width / 2 - (radius * 2 + spacing);
        float y = height / 2;
        for (int i = 0; i < scales.length; i++) {
            canvas.save();
            canvas.translate(x + (radius * 2 + spacing) * i, y);
            // Scaling after the translate shrinks each dot about its own centre.
            canvas.scale(scales[i], scales[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }
}
