/*
 * Starts a ServerProbe with ServerListCallback and stores it in the manager so the callback can
 * close it.
 */
package net.brimeza;

class ServerListRefresher implements Runnable {
    final VpnManager manager;
    ServerListRefresher(VpnManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        manager.probe = ServerProbe.start(AppContext.getContext(), new ServerListCallback(this));
    }
}
