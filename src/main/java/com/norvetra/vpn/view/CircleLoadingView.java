/*
 * Draws a round button: a gradient ring and a filled disc, plus an icon picked by status. Status 1
 * is a power symbol, 2 a pause symbol, 3 the power symbol with an arc on the ring, and 4 a check
 * mark traced up to progress. Three ValueAnimators are wired to listener classes that receive the
 * view, and the static accessors at the bottom expose sweepAngle, progress, busy and the sweep and
 * fade start methods. setStatus on a real change, startLoading, stopLoading and showConnecting
 * each report to the StatusChangeListener, which must be set first or a NullPointerException is
 * thrown. Touches outside the disc are refused.
 */
package com.norvetra.vpn.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.freevpn.flash.contect.R;

import net.brimeza.AppUtils;
import net.brimeza.FadeAnimatorListener;
import net.brimeza.FadeUpdateListener;
import net.brimeza.RotateAnimatorListener;
import net.brimeza.RotateUpdateListener;
import net.brimeza.StatusChangeListener;
import net.brimeza.SweepAnimatorListener;
import net.brimeza.SweepUpdateListener;

public class CircleLoadingView extends View {
    /**
     * Static, so every instance shares one status, and initPaints resets it to 1 each time a new
     * instance is built.
     */
    private static int status;

    /**
     * Starts at 100 px until onSizeChanged sets it to a quarter of the width. The check mark sizes
     * in initPaints are taken from this initial 100.
     */
    private int radius = 100;

    private float fullAngle = 360f;

    private float sweepAngle;
    private float startAngle = -90f;
    private int centerX;
    private int centerY;
    private RectF outerBounds;
    private RectF innerBounds;
    private Paint arcPaint, ringPaint, dotPaint, fillPaint;
    private int primaryColor;
    private int secondaryColor;
    private int accentColor;
    private int fillColor;

    private int strokeWidth = AppUtils.dpToPx(10.0F);
    private int viewWidth;
    private int viewHeight;

    private ValueAnimator sweepAnimator;
    private ValueAnimator rotateAnimator;
    private ValueAnimator fadeAnimator;
    private StatusChangeListener statusListener;

    private LinearGradient outerGradient;
    private LinearGradient innerGradient;

    private float progress;
    private float startX;
    private float startY;
    private float midX;
    private float midY;
    private float endX;
    private float endY;
    private Path segmentPath;
    private PathMeasure pathMeasure;
    private Path checkMarkPath;
    private float offset;
    private float baseSize;
    private float innerRadius;
    private float halfSize;
    private boolean animating;
    private boolean busy;
    /**
     * True until the first onDraw. onSizeChanged only updates geometry while it is true, so later
     * size changes keep the first layout's centre, radius and check mark points.
     */
    private boolean firstLayout;

    public Handler handler = new Handler();

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        primaryColor = getContext().getResources().getColor(R.color.ao);
        secondaryColor = getContext().getResources().getColor(R.color.ap);
        accentColor = getContext().getResources().getColor(R.color.ar);
        fillColor = getContext().getResources().getColor(R.color.aq);
        initPaints();
    }

    private void initPaints() {
        firstLayout = true;
        status = 1;
        busy = false;
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(primaryColor);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(accentColor);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStrokeWidth(strokeWidth / 2);
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setColor(secondaryColor);

        checkMarkPath = new Path();
        segmentPath = new Path();
        pathMeasure = new PathMeasure();

        // These sizes use radius before layout. With the initial 100, innerRadius is 66.67,
        // halfSize 50 and offset 33.33, so the check mark runs from (cx-50, cy) down to (cx-16.67,
        // cy+33.33) and up to (cx+50, cy-33.33).
        baseSize = radius;
        innerRadius = baseSize / 1.5f;
        halfSize = baseSize / 2;
        offset = innerRadius / 2;

        // Rotation repeats until reset() or a detach cancels it. The sweep runs once over 1500 ms
        // and the fade goes 0 to 1 over 1000 ms.
        rotateAnimator = ValueAnimator.ofFloat(0, fullAngle);
        rotateAnimator.setDuration(1500);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        sweepAnimator = ValueAnimator.ofFloat(0, fullAngle);
        sweepAnimator.setDuration(1500);
        sweepAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        fadeAnimator = ValueAnimator.ofFloat(0, 1);
        fadeAnimator.setDuration(1000);
        fadeAnimator.setInterpolator(new LinearInterpolator());

        rotateAnimator.addUpdateListener(new RotateUpdateListener(this));
        rotateAnimator.addListener(new RotateAnimatorListener(this));

        sweepAnimator.addUpdateListener(new SweepUpdateListener(this));
        sweepAnimator.addListener(new SweepAnimatorListener(this));

        fadeAnimator.addUpdateListener(new FadeUpdateListener(this));
        fadeAnimator.addListener(new FadeAnimatorListener(this));
    }

    private void startRotateAnimator() {
        // Starts only when rotation is not already running, so repeated showConnecting calls do not
        // restart it.
        if (sweepAnimator != null && !rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    private void startSweepAnimator() {
        if (sweepAnimator != null) {
            sweepAnimator.start();
        }
    }

    private void startFadeAnimator() {
        if (fadeAnimator != null) {
            fadeAnimator.start();
        }
    }

    /**
     * Marks the view busy and animating, then reports the unchanged status. The flags are set
     * before the listener check, so they stay changed even when it throws.
     */
    public void startLoading() {
        busy = true;
        animating = true;
        if (statusListener == null) {
            throw new NullPointerException("The call back statusChangeListener of CircleLoadingView has not init!");
        }
        statusListener.onStatusChanged(status);
    }

    public void stopLoading() {
        busy = true;
        animating = false;
        if (statusListener == null) {
            throw new NullPointerException("The call back statusChangeListener of CircleLoadingView has not init!");
        }
        statusListener.onStatusChanged(status);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Assigns 3 directly instead of going through setStatus, so the listener is told even when the
     * status was already 3, and no invalidate is requested here.
     */
    public void showConnecting() {
        busy = false;
        status = 3;
        startRotateAnimator();
        if (statusListener == null) {
            throw new NullPointerException("The call back statusChangeListener of CircleLoadingView has not init!");
        }
        statusListener.onStatusChanged(status);
    }

    /**
     * Stops rotation and fade but not the sweep animator. setStatus(1) notifies the listener only
     * when the status was not already 1.
     */
    public void reset() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        setStatus(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        firstLayout = false;

        if (outerBounds == null) {
            // Built once, on the first draw. The box is inset by half the stroke, so the ring's
            // inner edge meets the disc of radius. With width 400 and a 30 px stroke, radius is
            // 100 and the box runs from 85 to 315 on x.
            outerBounds = new RectF(viewWidth / 2 - radius - strokeWidth / 2, viewHeight / 2 - radius - strokeWidth / 2,
                viewWidth / 2 + radius + strokeWidth / 2, viewHeight / 2 + radius + strokeWidth / 2);
        }

        if (innerBounds == null) {
            // A square reaching a third of radius each way from the centre, holding the small
            // power arc. A radius of 100 gives plus or minus 33.
            innerBounds = new RectF(centerX - radius / 3, centerY - radius / 3, centerX + radius / 3,
                centerY + radius / 3);
        }

        // main ring
        if (outerGradient == null) {
            // The ring gradient runs top to bottom from colour cz to cy, and the disc uses the
            // reverse order. Both gradients are created once and kept on their paints.
            outerGradient = new LinearGradient(centerX, centerY - radius - strokeWidth, centerX,
                centerY + radius + strokeWidth, getResources().getColor(R.color.cz),
                getResources().getColor(R.color.cy), Shader.TileMode.CLAMP);
            arcPaint.setShader(outerGradient);
        }

        // main circle
        if (innerGradient == null) {
            innerGradient = new LinearGradient(centerX, centerY - radius, centerX, centerY + radius,
                getResources().getColor(R.color.cy), getResources().getColor(R.color.cz), Shader.TileMode.CLAMP);
            fillPaint.setShader(innerGradient);
        }
        // draw out ring
        canvas.drawArc(outerBounds, 0, 360, false, arcPaint);
        // fill circle
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, fillPaint);

        int zoom;
        // Cases 1 to 4 all draw with ringPaint, and each sets its stroke width first because the
        // other cases change it.
        switch (status) {
            case 1:
                // power icon
                zoom = radius / 3;
                ringPaint.setStrokeWidth(strokeWidth / 2);
                // With radius 100, zoom is 33, so the stem runs from 11 to 37 px above centre. The
                // 280 degree arc starting at -50 leaves an 80 degree gap centred at the top, where
                // the stem sits.
                canvas.drawLine(centerX, centerY - zoom / 3, centerX, centerY - zoom - zoom / 8, ringPaint);
                canvas.drawArc(innerBounds, -50f, 280f, false, ringPaint);
                break;
            case 2:
                // pause icon
                zoom = radius / 3;
                // With radius 100, the bars sit 22 px either side of centre and run 25 px above
                // and below it.
                int radiusRect = radius / 2;
                ringPaint.setStrokeWidth(strokeWidth / 2);
                canvas.drawLine(centerX - zoom / 1.5f, centerY - radiusRect / 2,
                    centerX - zoom / 1.5f, centerY + radiusRect / 2, ringPaint);
                canvas.drawLine(centerX + zoom / 1.5f, centerY - radiusRect / 2,
                    centerX + zoom / 1.5f, centerY + radiusRect / 2, ringPaint);
                break;
            case 3:
                // power icon with a rotating arc on the outer ring
                zoom = radius / 3;
                // The icon uses dotPaint in the secondary colour. The ring arc starts at -90 plus
                // sweepAngle and spans sweepAngle degrees, so as sweepAngle rises from 0 to 360
                // the arc both moves and lengthens.
                canvas.drawLine(centerX, centerY - zoom / 3, centerX, centerY - zoom - zoom / 8, dotPaint);
                canvas.drawArc(innerBounds, -50f, 280f, false, dotPaint);
                ringPaint.setStrokeWidth(strokeWidth);
                canvas.drawArc(outerBounds, startAngle + sweepAngle, sweepAngle, false, ringPaint);
                break;

            case 4:
                // check mark drawn up to the current progress
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, fillPaint);

                // The path is built once from the points set in onSizeChanged and reused for later
                // frames.
                if (checkMarkPath.isEmpty()) {
                    checkMarkPath.moveTo(startX, startY);
                    checkMarkPath.lineTo(midX, midY);
                    checkMarkPath.lineTo(endX, endY);
                }

                // 根据当前的进度，计算需要截取的路径
                pathMeasure.setPath(checkMarkPath, false);
                // With the example points the path is about 47.14 + 94.28 = 141.42 px long, so
                // progress 0.5 draws the whole first stroke plus 23.57 px of the second.
                float stop = pathMeasure.getLength() * progress;
                segmentPath.reset();// Clear all path information in segmentPath.
                pathMeasure.getSegment(0, stop, segmentPath, true);
                segmentPath.rLineTo(0, 0);// Add a line to the contour, the starting point of the line is the last
                                          // point in the contour.
                ringPaint.setStrokeWidth(strokeWidth / 2);
                canvas.drawPath(segmentPath, ringPaint);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (firstLayout) {
            viewWidth = w;
            viewHeight = h;
            // The disc radius depends only on width, so a 400 px wide view gets 100 whatever its
            // height.
            radius = viewWidth / 4;
            centerX = viewWidth / 2;
            centerY = viewHeight / 2;
            startX = centerX - halfSize;
            startY = centerY;
            midX = centerX - halfSize + offset;
            midY = centerY + offset;
            endX = centerX + halfSize;
            endY = centerY - offset;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Squared distance is compared with radius squared, which avoids a square root. With
        // radius 100, a touch 60 right and 80 below centre gives 10000; that is not greater, so it
        // is accepted on the edge. Returning false outside means the view does not take the
        // gesture.
        double distance = Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2);

        if (distance > radius * radius)
            return false;

        return super.onTouchEvent(event);
    }

    /**
     * Does nothing when the status is unchanged. Otherwise it stores the status and requests a
     * redraw before the listener check, so a missing listener throws after the change has already
     * taken effect.
     */
    public void setStatus(int nStatus) {
        if (status != nStatus) {
            status = nStatus;
            invalidate();
            if (statusListener == null) {
                throw new NullPointerException("The call back statusChangeListener of CircleLoadingView has not init!");
            }
            statusListener.onStatusChanged(nStatus);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow stops the endless rotation, so a view attached again while still
        // connecting starts it again.
        if (status == 3) {
            startRotateAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only rotation is cancelled on detach; sweep and fade are left as they are.
        rotateAnimator.cancel();
        super.onDetachedFromWindow();
    }

    public void setStatusChangeListener(StatusChangeListener statusChangeListener) {
        this.statusListener = statusChangeListener;
    }

    public static int getStatusValue() {
        return status;
    }

    /**
     * Changes the shared status and returns the new value, with no redraw and no listener call,
     * unlike setStatus.
     */
    public static int setStatusValue(int statusValue) {
        return status = statusValue;
    }

    public static boolean isAnimating(CircleLoadingView object) {
        return object.animating;
    }

    public static boolean isBusy(CircleLoadingView object) {
        return object.busy;
    }

    /**
     * Returns the value just assigned, as setSweepAngle and setProgress also do.
     */
    public static boolean setBusy(CircleLoadingView object, boolean busy) {
        return object.busy = busy;
    }

    public static float getSweepAngle(CircleLoadingView object) {
        return object.sweepAngle;
    }

    public static float setSweepAngle(CircleLoadingView object, float sweepAngle) {
        return object.sweepAngle = sweepAngle;
    }

    public static float getFullAngle(CircleLoadingView object) {
        return object.fullAngle;
    }

    public static void startSweepAnimation(CircleLoadingView object) {
        object.startSweepAnimator();
    }

    public static void startFadeAnimation(CircleLoadingView object) {
        object.startFadeAnimator();
    }

    public static float setProgress(CircleLoadingView object, float progress) {
        return object.progress = progress;
    }

    public static StatusChangeListener getStatusListener(CircleLoadingView object) {
        return object.statusListener;
    }

}
