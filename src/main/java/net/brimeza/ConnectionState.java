package net.brimeza;

/**
 * Process-wide connection state. TokenSubmitTask sets a session and its server under both of their
 * names: summary (status loop, report) and activeProfile (MainActivity connects with it, a server
 * pick clears it so the next connect submits the new server's token); tokenItem and activeServer.
 */
public class ConnectionState {

    public static ItemRecord summary;
    public static ItemRecord activeProfile;
    public static ItemRecord pendingProfile;
    public static ItemRecord lastProfile;

    public static ItemSummary tokenItem;
    public static ItemSummary activeServer;
    /**
     * The fastest measured server of each kind (LatencyMeasureTask): VIP and free.
     */
    public static ItemSummary connectedItem;
    public static ItemSummary defaultItem;
}
