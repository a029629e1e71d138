/*
 * Wraps an inflated loading layout in a RelativeLayout, adding it as a child and keeping a
 * reference to its LoadingIndicator.
 */
package com.norvetra.vpn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.freevpn.flash.contect.R;

public class LoadingView extends RelativeLayout {
    private Context context;
    private LoadingIndicator indicator;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with no parent drops the layout root's own layout_ attributes, so addView
        // gives it the RelativeLayout default of wrap content.
        View view = View.inflate(context, R.layout.be, null);
        indicator = (LoadingIndicator) view.findViewById(R.id.hf);
        addView(view);
    }
}
