/*
 * Shows an indicator whose drawing and animation are handed to a DefaultIndicatorDrawer, using a
 * filled, anti-aliased paint in a fixed colour. It asks for 45 dp on each side within the limits
 * of the measure specs, and starts the drawer once, on its first layout.
 */
package com.norvetra.vpn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.brimeza.AppContext;
import net.brimeza.DefaultIndicatorDrawer;
import net.brimeza.IndicatorDrawer;

public class LoadingIndicator extends View {

    private static String indicatorColor = "#60B3FA";

    Paint paint;
    IndicatorDrawer drawer;
    private boolean laidOut;

    public LoadingIndicator(Context context) {
        super(context);
        initPaint(null, 0);
    }

    public LoadingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(attrs, 0);
    }

    private void initDrawer() {
        drawer = new DefaultIndicatorDrawer();
        drawer.setTarget(this);
    }

    /**
     * Truncates rather than rounds, so at density 2.75 a value of 45 dp gives 123 px.
     */
    private int dp(int dp) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (density * dp);
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the wanted size, and any other mode keeps the
     * wanted size. For 135 wanted under AT_MOST 100, the result is 100.
     */
    private int measureDimension(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(size, specSize);
        }
        return result;
    }

    private void initPaint(AttributeSet attrs, int defStyleAttr) {
        paint = new Paint();
        paint.setColor(Color.parseColor(indicatorColor));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // The drawer is created during construction, so it exists before the first onDraw uses it.
        initDrawer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    void startAnimation() {
        drawer.start();
    }

    void drawIndicator(Canvas canvas) {
        drawer.draw(canvas, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = dp(45);
        int height = dp(45);
        width = measureDimension(width, widthMeasureSpec);
        height = measureDimension(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The flag stops later layout passes from starting the animation again. Starting here
        // means the view has already been measured and placed.
        if (!laidOut) {
            laidOut = true;
            startAnimation();
        }
    }

}
