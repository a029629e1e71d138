/*
 * Handles a successful native ad load on the server screen. After the base onSuccess it stores the
 * ad and a loaded flag on the activity, then refreshes the list's header row.
 */
package net.brimeza;

import com.norvetra.vpn.activity.ServerLocationActivity;

/**
 * Stores the server screen's native ad when it loads and rebinds the header that shows it.
 */
public class NativeAdLoadListener extends RequestCallback<RequestResult> {
    final ServerLocationActivity activity;

    public NativeAdLoadListener(ServerLocationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult result) {
        super.onSuccess(result);
        // The ad and the flag are set before the refresh, so the header binds the new ad when it
        // rebinds.
        ServerLocationActivity.setNativeAd(this.activity, result.getAd());
        ServerLocationActivity.setAdLoaded(this.activity, true);
        // Row 0 is the header that holds the ad container.
        ServerLocationActivity.getAdapter(this.activity).notifyItemChanged(0);
    }
}
