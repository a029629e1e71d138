/*
 * Opens FaqActivity over the upgrade screen when clicked. The upgrade screen is not finished, so
 * back returns to it.
 */
package net.brimeza;

import android.content.Intent;
import android.view.View;

import com.norvetra.vpn.activity.FaqActivity;
import com.norvetra.vpn.activity.UpgradeToVipActivity;

public class UpgradeFaqListener
implements View.OnClickListener {
    final UpgradeToVipActivity activity;

    public UpgradeFaqListener(UpgradeToVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, FaqActivity.class));
    }
}
