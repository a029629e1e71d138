// Stand-in for the app-store billing service: receives the result of a purchase query.
package net.brimeza;

public interface ResultCallback {
    void onResult(boolean success, ServerMap purchases);
}
