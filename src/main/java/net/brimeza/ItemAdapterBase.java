package net.brimeza;

import android.support.v7.widget.RecyclerView;

/**
 * Base of ServerLocationAdapter: a RecyclerView adapter over ItemViewHolder rows.
 */
public abstract class ItemAdapterBase<VH extends ItemViewHolder> extends RecyclerView.Adapter<VH> {
}
