/*
 * Callback interface that receives the RippleView whose ripple just ended.
 */
package net.brimeza;

import com.norvetra.vpn.view.RippleView;

/**
 * Called once a RippleView's touch ripple has finished.
 */
public interface RippleClickListener {
    void onRippleComplete(RippleView view);
}
