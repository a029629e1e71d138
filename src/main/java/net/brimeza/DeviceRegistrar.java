/*
 * Starts a registration ServerProbe, then 500 ms later, on the manager's Handler, attaches a
 * callback that closes that probe when it completes.
 */
package net.brimeza;

class DeviceRegistrar implements Runnable {
    final VpnManager manager;
    DeviceRegistrar(VpnManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        ServerProbe probe = ServerProbe.start(AppContext.getContext(), new RegistrationCallback(this));
        manager.handler.postDelayed(new RegistrationFollowUp(this, probe), 500);
    }
}
