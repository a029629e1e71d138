/*
 * Callback for a successful request that logs EVENT_AD_LOADED with the placement, for example
 * ad_loaded=interstitial_features. Other outcomes get RequestCallback's own handling.
 */
package net.brimeza;

import com.freevpn.flash.contect.Kun;
import com.norvetra.vpn.activity.MainActivity;

/**
 * The features interstitial (REQUEST_FEATURES) fetched with the startup data. No screen shows it,
 * so the result is only logged.
 */
public class FeaturesAdListener extends RequestCallback<RequestResult> {
    final MainActivity activity;

    public FeaturesAdListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult result) {
        Kun.logEventValue(Constants.EVENT_AD_LOADED, result.getPlacement());
    }
}
