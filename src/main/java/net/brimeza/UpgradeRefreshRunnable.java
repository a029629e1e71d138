/*
 * Runs on the upgrade screen's handler after an update. It calls updateVipState on the activity,
 * and when isConnected() is then true, logs EVENT_VIP_ACTIVATED and shows the VIP dialog.
 */
package net.brimeza;

import com.norvetra.vpn.activity.UpgradeToVipActivity;
import com.freevpn.flash.contect.Kun;

class UpgradeRefreshRunnable implements Runnable {
    final UpgradeRefreshCallback owner;

    UpgradeRefreshRunnable(UpgradeRefreshCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UpgradeToVipActivity.updateVipState(this.owner.activity);
        if (AppSettings.getInstance().isConnected()) {
            Kun.logEvent(Constants.EVENT_VIP_ACTIVATED);
            DimmedDialogFragment alert = new DimmedDialogFragment();
            alert.show(this.owner.activity.getFragmentManager(), Constants.TAG_VIP_DIALOG);
        }
    }
}
