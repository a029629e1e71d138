/*
 * Callback for the registration probe that takes no action on the result; FollowUpCallback closes
 * the probe.
 */
package net.brimeza;

class RegistrationCallback implements ResultCallback {
    final DeviceRegistrar parent;
    RegistrationCallback(DeviceRegistrar parent) {
        this.parent = parent;
    }
    @Override
    public void onResult(boolean success, ServerMap map) {
    }
}
