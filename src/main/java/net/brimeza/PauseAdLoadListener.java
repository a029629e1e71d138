/*
 * Success callback for the pause screen's ad request that records an ad-loaded event through
 * Kun.logEventValue, tagged with the placement carried by the returned result.
 */
package net.brimeza;

import com.freevpn.flash.contect.Kun;
import com.norvetra.vpn.activity.PauseAdActivity;

/**
 * The pause screen's ad: the SDK has already shown it in the screen's container, so the result is
 * only logged.
 */
public class PauseAdLoadListener extends RequestCallback<RequestResult> {
    final PauseAdActivity activity;

    public PauseAdLoadListener(PauseAdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult result) {
        Kun.logEventValue(Constants.EVENT_AD_LOADED, result.getPlacement());
    }
}
