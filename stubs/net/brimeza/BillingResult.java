// Stand-in for the app-store billing service: the outcome of a billing call.
package net.brimeza;

public class BillingResult {
    public static final int RESPONSE_OK = 0;
    // No store takes a payment here, so every purchase ends unpaid.
    public static final int RESPONSE_UNPAID = 1;

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isFailure() {
        return response != RESPONSE_OK;
    }

    @Override
    public String toString() {
        return response + ": " + message;
    }
}
