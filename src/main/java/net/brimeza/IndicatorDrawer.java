/*
 * Base class that holds the view it draws for. Subclasses supply the animation in start and the
 * painting in draw, using the canvas and paint they are given.
 */
package net.brimeza;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws an animated loading indicator into its target view (LoadingIndicator); the target calls
 * start() once and draw() from its onDraw.
 */
public abstract class IndicatorDrawer {
    protected View target;

    public void setTarget(View target) {
        this.target = target;
    }

    public abstract void start();

    public abstract void draw(Canvas canvas, Paint paint);
}
