package net.brimeza;

import android.view.View;

/**
 * The footer has no views to bind; only its layout is shown.
 */
class FooterViewHolder extends ItemViewHolder {
    final ServerLocationAdapter adapter;

    public FooterViewHolder(ServerLocationAdapter owner, View view) {
        super(view);
        adapter = owner;
    }
}
