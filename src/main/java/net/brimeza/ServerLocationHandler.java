/*
 * Main-thread handler of the server screen that polls for the server list. Each message 1 either
 * shows the fetched list, hiding the empty view and stopping the loader, or requests a fetch and
 * queues itself again.
 */
package net.brimeza;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.norvetra.vpn.activity.ServerLocationActivity;

import java.util.ArrayList;

/**
 * Message 1 fills the server list once the list fetch has landed, checking again every second
 * until it has.
 */
public class ServerLocationHandler extends Handler {
    final ServerLocationActivity activity;

    public ServerLocationHandler(ServerLocationActivity activity) {
        // Bound to the main looper, so the view changes in handleMessage run on the UI thread
        // whichever thread built the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes other than 1 fall through without effect.
        switch (msg.what) {
            case 1:
                ArrayList<ItemSummary> serverList = activity.getServerList();
                if (serverList.size() != 0) {
                    ServerLocationActivity.getEmptyView(activity).setVisibility(View.GONE);
                    ServerLocationActivity.getLoadingDrawable(activity).stop();
                    ServerLocationActivity.getAdapter(activity).setItems(serverList);
                } else {
                    // Asks for the list (VpnManager skips it while a fetch is running) and looks
                    // again in a second.
                    VpnManager.getInstance().fetchServerList();
                    sendEmptyMessageDelayed(1, 1000L);
                }
                break;
        }
    }
}
