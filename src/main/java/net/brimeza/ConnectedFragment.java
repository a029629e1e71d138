/*
 * A plain object, not an Android Fragment. It inflates layout c9 once with no parent, through the
 * application context from AppContext, and returns that same view every time. AppContext.init must
 * therefore have run first.
 */
package net.brimeza;

import android.view.LayoutInflater;
import android.view.View;

import com.freevpn.flash.contect.R;

/**
 * The home pager's second page; its container (R.id.j1) takes the REQUEST_PAGE ad.
 */
public class ConnectedFragment {
    private View pageView;

    public ConnectedFragment() {
        pageView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.c9, null);
    }

    public View getPageView() {
        return pageView;
    }
}
