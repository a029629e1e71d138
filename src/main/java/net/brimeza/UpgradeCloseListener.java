/*
 * Closes the upgrade screen when its view is clicked; finish returns to whatever activity started
 * it.
 */
package net.brimeza;

import android.view.View;

import com.norvetra.vpn.activity.UpgradeToVipActivity;

public class UpgradeCloseListener
implements View.OnClickListener {
    final UpgradeToVipActivity activity;

    public UpgradeCloseListener(UpgradeToVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
