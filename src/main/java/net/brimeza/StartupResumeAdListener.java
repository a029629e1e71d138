/*
 * Success callback for the resume ad requested while the startup data loads. It records an
 * ad-loaded event tagged with the result's placement and, unlike ResumeAdListener, starts no
 * activity.
 */
package net.brimeza;

import com.freevpn.flash.contect.Kun;
import com.norvetra.vpn.activity.MainActivity;

/**
 * The resume interstitial (REQUEST_RESUME) fetched with the startup data on every resume. It only
 * logs: opening the pause-ad screen from here would reopen it on each return to home.
 */
public class StartupResumeAdListener extends RequestCallback<RequestResult> {
    final MainActivity activity;

    public StartupResumeAdListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult result) {
        Kun.logEventValue(Constants.EVENT_AD_LOADED, result.getPlacement());
    }
}
