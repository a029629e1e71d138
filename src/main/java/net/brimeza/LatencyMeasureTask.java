/*
 * Pings each server in the shared list, stores the latency on the item and keeps the fastest item
 * in ConnectionState. While connected it picks among items marked with Constants.connectedMarker,
 * and otherwise among the rest. The callback runs once, after the whole loop.
 */
package net.brimeza;

final class LatencyMeasureTask implements Runnable {
    final LatencyCallback callback;
    LatencyMeasureTask(LatencyCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        for (int i = 0; i < ServerListManager.getInstance().getList().size(); i++) {
            ItemSummary itemSummary = ServerListManager.getInstance().getList().get(i);
            // Blocks while the ping runs; a failed ping yields a random 300–499, so an unreachable
            // server can still be picked.
            int count = PingUtils.pingLatency(itemSummary.getUrl());
            itemSummary.setLatency(count);
            // Read for each item, so a connection change partway through the loop switches which
            // pick the remaining items update.
            boolean isConnected = AppSettings.getInstance().isConnected();
            boolean isItemConnected = itemSummary.getPath().equals(Constants.connectedMarker);
            // keep the fastest server of the matching kind
            if(isConnected) {
                if(isItemConnected) {
                    if(ConnectionState.connectedItem == null)
                        ConnectionState.connectedItem = itemSummary;
                    // The first match is set, then compared with itself and kept. A pick with
                    // latency 0 is replaced. Example: 120, 80, 200 leave the 80 ms item picked.
                    if(ConnectionState.connectedItem.getLatency() == 0 || count < ConnectionState.connectedItem.getLatency())
                        ConnectionState.connectedItem = itemSummary;
                }
            } else {
                if(!isItemConnected) {
                    if(ConnectionState.defaultItem == null)
                        ConnectionState.defaultItem = itemSummary;
                    if(ConnectionState.defaultItem.getLatency() == 0 || count < ConnectionState.defaultItem.getLatency())
                        ConnectionState.defaultItem = itemSummary;
                }
            }
        }
        if (callback != null) {
            callback.onComplete();
        }
    }
}
