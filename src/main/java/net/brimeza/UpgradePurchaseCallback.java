/*
 * Receives the billing result of a plan purchase and logs a failed or purchased event for the plan
 * the plan listeners last stored. On success it also asks VpnManager to refresh the server list.
 */
package net.brimeza;

import com.norvetra.vpn.activity.UpgradeToVipActivity;
import com.freevpn.flash.contect.Kun;

public class UpgradePurchaseCallback implements BillingListener {
    final UpgradeToVipActivity activity;

    public UpgradePurchaseCallback(UpgradeToVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, ServerInfo purchase) {
        if (result.isFailure()) {
            // Only plans 1, 3 and 12 are logged; any other stored value logs nothing, though a
            // success still triggers the refresh.
            if (UpgradeToVipActivity.getSelectedPlan(this.activity) == 1) {
                Kun.logEvent(Constants.EVENT_PLAN_1_MONTH_FAILED);
            } else if (UpgradeToVipActivity.getSelectedPlan(this.activity) == 3) {
                Kun.logEvent(Constants.EVENT_PLAN_3_MONTHS_FAILED);
            } else if (UpgradeToVipActivity.getSelectedPlan(this.activity) == 12) {
                Kun.logEvent(Constants.EVENT_PLAN_12_MONTHS_FAILED);
            }
        } else {
            if (UpgradeToVipActivity.getSelectedPlan(this.activity) == 1)
                Kun.logEvent(Constants.EVENT_PLAN_1_MONTH_PURCHASED);
            else if (UpgradeToVipActivity.getSelectedPlan(this.activity) == 3)
                Kun.logEvent(Constants.EVENT_PLAN_3_MONTHS_PURCHASED);
            else if (UpgradeToVipActivity.getSelectedPlan(this.activity) == 12)
                Kun.logEvent(Constants.EVENT_PLAN_12_MONTHS_PURCHASED);

            VpnManager.getInstance().refreshServerList();
        }
    }
}
