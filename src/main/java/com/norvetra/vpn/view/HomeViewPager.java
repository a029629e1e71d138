/*
 * Keeps horizontal swipes in the pager. It records the x of the down event and, once a move drifts
 * more than 10 dp sideways, asks the parent not to intercept the rest of the gesture.
 */
package com.norvetra.vpn.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.brimeza.AppUtils;

public class HomeViewPager extends ViewPager {
    private float downX, currentX;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            currentX = ev.getX();
            // Only horizontal travel counts; vertical moves do not trigger the request.
            if (Math.abs(downX - currentX) > AppUtils.dpToPx(10.0F)) {
                getParent().requestDisallowInterceptTouchEvent(true); // 告知父控件不要拦截子控件的点击事件
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
