/*
 * Reacts to an update notice only after a plan listener has stored a nonzero plan. It then posts
 * UpgradeRefreshRunnable to the activity's handler, so the screen work runs on that handler's
 * thread.
 */
package net.brimeza;

import com.norvetra.vpn.activity.UpgradeToVipActivity;

public class UpgradeRefreshCallback implements UpdateListener {

    final UpgradeToVipActivity activity;

    public UpgradeRefreshCallback(UpgradeToVipActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onUpdated() {
        if (UpgradeToVipActivity.getSelectedPlan(this.activity) != 0) {
            UpgradeToVipActivity.getHandler(this.activity).post(new UpgradeRefreshRunnable(this));
        }
    }
}
