/*
 * Builds the home page view once, in the constructor, from layout c8 and keeps the status view j0
 * found in it. setOnStateListener routes that view's taps to a VpnStateListener.
 */
package net.brimeza;

import android.view.LayoutInflater;
import android.view.View;

import com.freevpn.flash.contect.R;
import com.norvetra.vpn.view.CircleLoadingView;

/**
 * The home pager's first page: the round status view that connects and disconnects.
 */
public class VpnController {
    private View pageView;
    private CircleLoadingView statusView;

    public VpnController() {
        // Inflating with a null parent means the root's XML layout params are not applied until
        // the pager adds the view.
        pageView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.c8, null);
        statusView = (CircleLoadingView) pageView.findViewById(R.id.j0);
    }

    public View getPageView() {
        return pageView;
    }

    public CircleLoadingView getStatusView() {
        return statusView;
    }

    public void setOnStateListener(VpnStateListener listener) {
        statusView.setOnClickListener(listener);
    }
}
