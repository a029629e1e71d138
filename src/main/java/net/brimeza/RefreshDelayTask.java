/*
 * Delayed step of the status loop: scheduleRefresh posts it, and it calls refreshStatus, which
 * queues another StatusCheckTask.
 */
package net.brimeza;

class RefreshDelayTask implements Runnable {
    final VpnManager manager;
    RefreshDelayTask(VpnManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        manager.refreshStatus();
    }
}
