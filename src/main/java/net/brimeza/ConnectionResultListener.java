/*
 * LocalVpnService calls onConnectionResult with ACTION_CONNECT, always on the main thread.
 */
package net.brimeza;

/**
 * Told by LocalVpnService how a connect or a stop ended.
 */
public interface ConnectionResultListener {
    void onConnectionResult(String action, Boolean success);

    void onMessage(String message);
}
