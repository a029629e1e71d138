// Stand-in for the app-store billing service: receives the outcome of a purchase flow.
package net.brimeza;

public interface BillingListener {
    /**
     * purchase is null when the result is a failure.
     */
    void onPurchaseFinished(BillingResult result, ServerInfo purchase);
}
