/*
 * Starts the purchase of SKU_3_MONTHS when clicked. Plan number 3 is stored first so
 * UpgradePurchaseCallback can log the matching event; request code 8888 is shared with the other
 * two plan listeners.
 */
package net.brimeza;

import android.view.View;

import com.norvetra.vpn.activity.UpgradeToVipActivity;
import com.freevpn.flash.contect.Kun;

public class UpgradeSecondPlanListener implements View.OnClickListener {
    final UpgradeToVipActivity activity;

    public UpgradeSecondPlanListener(UpgradeToVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UpgradeToVipActivity.setSelectedPlan(this.activity, 3);
        Kun.logEvent(Constants.EVENT_PLAN_3_MONTHS_CLICKED);
        UpgradeToVipActivity.getBillingHelper(this.activity).launchPurchase(this.activity, Constants.SKU_3_MONTHS, 8888, this.activity.billingListener);
    }
}
