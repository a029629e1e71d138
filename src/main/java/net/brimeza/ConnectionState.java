/*
 * Plain static fields with no locking, shared by every thread in the process. Each starts null
 * until set, so every reader must handle null.
 */
package net.brimeza;

/**
 * Process-wide connection state. TokenSubmitTask sets a session and its server under both of their
 * names: session (status loop, report) and activeSession (MainActivity connects with it, a server
 * pick clears it so the next connect submits the new server's token); tokenItem and activeServer.
 */
public class ConnectionState {

    public static ItemRecord session;
    public static ItemRecord activeSession;
    public static ItemRecord pendingSession;
    public static ItemRecord lastSession;

    public static ItemSummary tokenItem;
    public static ItemSummary activeServer;
    /**
     * The fastest measured server of each kind (LatencyMeasureTask): VIP and free.
     */
    public static ItemSummary connectedItem;
    public static ItemSummary defaultItem;
}
