/*
 * Handles a tap on one server row once its ripple finishes. It logs the choice, then either
 * returns the chosen server to the calling activity or sends the user toward the upgrade flow.
 * Which path runs depends on isConnected(), the row's path value and whether a session key is
 * stored.
 */
package net.brimeza;

import android.content.Intent;
import android.text.TextUtils;

import com.norvetra.vpn.activity.UpgradeToVipActivity;
import com.norvetra.vpn.view.RippleView;
import com.freevpn.flash.contect.Kun;

class ServerClickListener implements RippleClickListener {

    final ServerLocationAdapter adapter;

    final ItemSummary item;

    /**
     * The adapter computes premium from the same path comparison the branch below uses, so the
     * logged flag and the chosen branch agree.
     */
    final boolean premium;

    ServerClickListener(ServerLocationAdapter adapter, ItemSummary item, boolean premium) {
        this.adapter = adapter;
        this.item = item;
        this.premium = premium;
    }

    @Override
    public void onRippleComplete(RippleView view) {
        Kun.logEventValue(Constants.EVENT_SERVER_SELECTED, item.getAuthor());
        if (premium)
            Kun.logEventValue(Constants.EVENT_VIP_SERVER_SELECTED, "1");
        else
            Kun.logEventValue(Constants.EVENT_VIP_SERVER_SELECTED, "0");

        // Non-VIP rows always go through, and VIP rows only when isConnected() is true; getPath()
        // must not be null here. The caller reads the subtitle under EXTRA_SERVER_NAME and must
        // check for result code 2345.
        if (AppSettings.getInstance().isConnected() || !item.getPath().equals(Constants.SERVER_TYPE_VIP)) {
            AppFlags.serverPicked = true;
            Intent intent = new Intent();
            intent.putExtra(Constants.EXTRA_SERVER_NAME, item.getSubtitle());
            adapter.context.setResult(2345, intent);
            ConnectionState.activeSession = null;
            adapter.context.finish();

        } else if (!TextUtils.isEmpty(AppSettings.getInstance().getSessionKey()))
            adapter.context.startActivity(new Intent(adapter.context, UpgradeToVipActivity.class));
        else {
            UpgradeDialog alert = new UpgradeDialog();
            alert.show(adapter.context.getFragmentManager(), Constants.TAG_UPGRADE_DIALOG);
        }
    }
}
