package net.brimeza;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.freevpn.flash.contect.R;

/**
 * Header row. vipLayout is the VIP area, and adContainer is the container the native ad is added
 * into.
 */
class HeaderViewHolder extends RecyclerView.ViewHolder {
    final ServerLocationAdapter adapter;
    RelativeLayout vipLayout;
    RelativeLayout adContainer;

    public HeaderViewHolder(ServerLocationAdapter owner, View view) {
        super(view);
        adapter = owner;
        vipLayout = (RelativeLayout) view.findViewById(R.id.ia);
        adContainer = (RelativeLayout) view.findViewById(R.id.df);
    }
}
