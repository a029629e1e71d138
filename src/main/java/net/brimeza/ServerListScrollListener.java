/*
 * Scroll listener on the server list that stores, after every scroll step, the adapter position of
 * the first visible row in the activity.
 */
package net.brimeza;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norvetra.vpn.activity.ServerLocationActivity;

/**
 * Keeps the first visible row as the activity's selected index; the header shows its VIP area
 * when it is bound while that index is 1.
 */
public class ServerListScrollListener extends RecyclerView.OnScrollListener {
    final ServerLocationActivity activity;

    public ServerListScrollListener(ServerLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast requires a LinearLayoutManager or a subclass. With no row shown,
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1).
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        ServerLocationActivity.setFirstVisibleIndex(this.activity, layoutManager.findFirstVisibleItemPosition());
    }
}
