/*
 * Runs on the manager's Handler 500 ms after the probe starts and registers FollowUpCallback, so
 * the probe is closed when it completes.
 */
package net.brimeza;

class RegistrationFollowUp implements Runnable {
    final DeviceRegistrar registrar;
    final ServerProbe probe;
    RegistrationFollowUp(DeviceRegistrar registrar, ServerProbe probe) {
        this.registrar = registrar;
        this.probe = probe;
    }
    @Override
    public void run() {
        probe.addCompletionCallback(new FollowUpCallback(this));
    }
}
