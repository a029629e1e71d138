/*
 * Holds the footer row's view for ServerLocationAdapter; it keeps the adapter but binds nothing,
 * since onBindViewHolder has no footer branch.
 */
package net.brimeza;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FooterViewHolder extends RecyclerView.ViewHolder {
    final ServerLocationAdapter adapter;

    public FooterViewHolder(ServerLocationAdapter owner, View view) {
        super(view);
        adapter = owner;
    }
}
