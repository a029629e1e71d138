/*
 * Starts the purchase of SKU_1_MONTH when clicked. Plan number 1 is stored first so
 * UpgradePurchaseCallback can log which plan failed or succeeded; request code 8888 is shared with
 * the other two plan listeners.
 */
package net.brimeza;

import android.view.View;

import com.norvetra.vpn.activity.UpgradeToVipActivity;
import com.freevpn.flash.contect.Kun;

public class UpgradeFirstPlanListener
implements View.OnClickListener {
    final UpgradeToVipActivity activity;

    public UpgradeFirstPlanListener(UpgradeToVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UpgradeToVipActivity.setSelectedPlan(this.activity, 1);
        Kun.logEvent(Constants.EVENT_PLAN_1_MONTH_CLICKED);
        UpgradeToVipActivity.getBillingHelper(this.activity).launchPurchase(this.activity, Constants.SKU_1_MONTH, 8888, this.activity.billingListener);
    }
}
