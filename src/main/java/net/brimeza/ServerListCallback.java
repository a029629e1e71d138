/*
 * Handles ServerListRefresher's probe result. It tests the first entry present among primary,
 * secondary and tertiary, with index 1, 2 or 3, and stores that entry as ServerHolder.current. On
 * failure, a null map or no entry, it clears the current server and records disconnected with
 * index 0. Each path closes the stored probe if there is one.
 */
package net.brimeza;

class ServerListCallback implements ResultCallback {
    final ServerListRefresher refresher;
    ServerListCallback(ServerListRefresher refresher) {
        this.refresher = refresher;
    }
    @Override
    public void onResult(boolean success, ServerMap map) {
        if (success && map != null) {
            ServerInfo serverA = map.get(Constants.primaryServerKey);
            ServerInfo serverB = map.get(Constants.secondaryServerKey);
            ServerInfo serverC = map.get(Constants.tertiaryServerKey);
            if (serverA != null) {
                // Example: a map with only secondary and tertiary entries tests the secondary with
                // index 2, and ServerTestTask stores that index only when the test succeeds.
                VpnManager.getInstance().testServer(serverA, 1);
                ServerHolder.current = serverA;
            } else if (serverB != null) {
                VpnManager.getInstance().testServer(serverB, 2);
                ServerHolder.current = serverB;
            } else if (serverC != null) {
                VpnManager.getInstance().testServer(serverC, 3);
                ServerHolder.current = serverC;
            } else {
                ServerHolder.current = null;
                AppSettings.getInstance().setConnected(false);
                AppSettings.getInstance().setServerIndex(0);
            }
            if (refresher.manager.probe != null) {
                refresher.manager.probe.close();
            }
        } else {
            ServerHolder.current = null;
            AppSettings.getInstance().setConnected(false);
            AppSettings.getInstance().setServerIndex(0);
            if (refresher.manager.probe != null) {
                refresher.manager.probe.close();
            }
        }
    }
}
