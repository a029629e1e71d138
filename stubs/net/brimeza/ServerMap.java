// Stand-in for the app-store billing service: the purchases a query found, keyed by SKU.
package net.brimeza;

import java.util.HashMap;
import java.util.Map;

public class ServerMap {
    private final Map<String, ServerInfo> purchases;

    ServerMap(Map<String, ServerInfo> purchases) {
        this.purchases = new HashMap<String, ServerInfo>(purchases);
    }

    /**
     * The owned purchase of this SKU, or null when the user does not own it.
     */
    public ServerInfo get(String sku) {
        return purchases.get(sku);
    }
}
