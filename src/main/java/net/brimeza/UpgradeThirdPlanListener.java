/*
 * Starts the purchase of SKU_12_MONTHS when clicked. Plan number 12 is stored first so
 * UpgradePurchaseCallback can log the matching event; request code 8888 is shared with the other
 * two plan listeners.
 */
package net.brimeza;

import android.view.View;

import com.norvetra.vpn.activity.UpgradeToVipActivity;
import com.freevpn.flash.contect.Kun;

public class UpgradeThirdPlanListener
implements View.OnClickListener {
    final UpgradeToVipActivity activity;

    public UpgradeThirdPlanListener(UpgradeToVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UpgradeToVipActivity.setSelectedPlan(this.activity, 12);
        Kun.logEvent(Constants.EVENT_PLAN_12_MONTHS_CLICKED);
        UpgradeToVipActivity.getBillingHelper(this.activity).launchPurchase(this.activity, Constants.SKU_12_MONTHS, 8888, this.activity.billingListener);
    }
}
