/*
 * Completion callback that closes the registration probe held by its RegistrationFollowUp, and
 * does nothing when that probe is null.
 */
package net.brimeza;

class FollowUpCallback implements CompletionCallback {
    final RegistrationFollowUp followUp;
    FollowUpCallback(RegistrationFollowUp followUp) {
        this.followUp = followUp;
    }
    @Override
    public void onComplete() {
        if (followUp.probe != null) {
            followUp.probe.close();
        }
    }
}
