/*
 * Click handler that opens UpgradeToVipActivity from the server location screen with an explicit
 * intent and no extras. The server screen is not finished, so it stays under the new screen.
 */
package net.brimeza;

import android.content.Intent;
import android.view.View;

import com.norvetra.vpn.activity.ServerLocationActivity;
import com.norvetra.vpn.activity.UpgradeToVipActivity;

/**
 * The VIP icon of the server screen (shown only to VIP users) opens the upgrade screen, which
 * shows a VIP user's level.
 */
public class VipIconClickListener implements View.OnClickListener {
    /**
     * Serves as the Context for the intent and as the activity that launches it.
     */
    final ServerLocationActivity activity;

    public VipIconClickListener(ServerLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, UpgradeToVipActivity.class));
    }
}
