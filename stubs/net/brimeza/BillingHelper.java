// Stand-in for the app-store billing service. No store can be reached here, so every purchase
// ends unpaid; only a test's own call (ServerProbe.grantPurchaseForTest) gives the user a purchase.
package net.brimeza;

import android.app.Activity;
import android.content.Intent;

public class BillingHelper {

    private BillingHelper() {
    }

    /**
     * options is the store's configuration; the stand-in has none to read.
     */
    public static BillingHelper create(Activity activity, Object options) {
        return new BillingHelper();
    }

    /**
     * Answers at once, on the caller's thread, with an unpaid result and no purchase. No store
     * screen is opened, so requestCode never comes back through onActivityResult.
     */
    public void launchPurchase(Activity activity, String sku, int requestCode, BillingListener listener) {
        listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_UNPAID, "unpaid: " + sku), null);
    }

    /**
     * True only for the result of a store screen this helper opened. It opens none, so no
     * result is ever its own.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Holds no store connection, so there is nothing to release.
     */
    public void dispose() {
    }
}
