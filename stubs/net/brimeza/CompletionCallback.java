// Stand-in for the app-store billing service: told when a purchase query has completed.
package net.brimeza;

public interface CompletionCallback {
    void onComplete();
}
