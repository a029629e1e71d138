/*
 * Callback for a successful request that logs EVENT_AD_LOADED with the result's placement through
 * Kun.logEventValue, for example ad_loaded=interstitial_home. Any other outcome gets
 * RequestCallback's own handling.
 */
package net.brimeza;

import com.freevpn.flash.contect.Kun;
import com.norvetra.vpn.activity.MainActivity;

/**
 * The home interstitial (REQUEST_HOME) fetched after a connection when the rating menu is not
 * due. No screen shows it, so the result is only logged.
 */
public class ConnectedHomeAdListener extends RequestCallback<RequestResult> {
    final MainActivity activity;

    public ConnectedHomeAdListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult result) {
        Kun.logEventValue(Constants.EVENT_AD_LOADED, result.getPlacement());
    }
}
