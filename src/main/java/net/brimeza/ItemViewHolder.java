package net.brimeza;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the header, server and footer rows of the server list.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View view) {
        super(view);
    }
}
