/*
 * Lays out the server list as a header row at position 0, one row per ItemSummary at positions 1
 * to n, and a footer row at n+1. getItemCount and getItemViewType define that mapping, and
 * onCreateViewHolder inflates a holder per type. onBindViewHolder fills the header from the
 * activity's native ad state, and each server row from its item, AppSettings and the activity's
 * scanning state. Each server row gets a fresh ServerClickListener carrying its item, so taps are
 * handled outside the adapter.
 */
package net.brimeza;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvetra.vpn.activity.ServerLocationActivity;
import com.freevpn.flash.contect.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for the server list of ServerLocationActivity, with a header row and a footer row.
 */
public class ServerLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setItems is called. The list is kept by reference, so outside changes to it show
     * only after another notify.
     */
    private ArrayList<ItemSummary> items;
    /**
     * The owning activity; ServerClickListener also uses it for setResult, finish and starting
     * activities.
     */
    final ServerLocationActivity context;

    public ServerLocationAdapter(ServerLocationActivity activity) {
        super();
        context = activity;
    }

    /**
     * Fills the latency part of a server row. Zero hides it; otherwise the text is the value plus
     * LATENCY_SUFFIX, and one of three icon and colour pairs is chosen by range: below 119, 119 to
     * 358, or 359 and up. Example: 200 gives the middle pair, and a negative value falls into the
     * first.
     */
    private void bindPingIcon(ServerViewHolder holder, int ping) {

        if (ping == 0) {
            holder.statusLayout.setVisibility(View.GONE);
            holder.upgradeText.setVisibility(View.GONE);
        } else {
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.upgradeText.setVisibility(View.GONE);
            holder.latencyText.setText(ping + Constants.LATENCY_SUFFIX);
            if (ping < 119) {
                holder.signalIcon.setImageResource(R.drawable.fr);
                holder.latencyText.setTextColor(ContextCompat.getColor(context, R.color.d0));
            } else if (ping < 359) {
                holder.signalIcon.setImageResource(R.drawable.fs);
                holder.latencyText.setTextColor(ContextCompat.getColor(context, R.color.d1));
            } else {
                holder.signalIcon.setImageResource(R.drawable.ft);
                holder.latencyText.setTextColor(ContextCompat.getColor(context, R.color.d2));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows for header and footer; null items still count as 2.
        return items == null ? 2 : items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Before setItems, every position, 0 included, is the footer type. With an empty list,
        // position 0 is the header and 1 the footer. Example with three items: count 5, position 0
        // header, 1 to 3 servers, 4 footer.
        if ((items == null) || (position == this.getItemCount() - 1))
            return 2;
        else if (position == 0)
            return 0;
        else
            return 1;
    }

    public void setItems(ArrayList<ItemSummary> items) {
        this.items = items;
        // Rebinds every row, the header included, since the row count may have changed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderViewHolder) {
            final HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            // Without an ad, both header parts are hidden; with one, the VIP area shows only when
            // getFirstVisibleIndex returns 1.
            if (ServerLocationActivity.getNativeAd(context) == null) {
                holder.adContainer.setVisibility(View.GONE);
                holder.vipLayout.setVisibility(View.GONE);
            } else {
                if (ServerLocationActivity.getFirstVisibleIndex(context) == 1) {
                    holder.vipLayout.setVisibility(View.VISIBLE);
                } else
                    holder.vipLayout.setVisibility(View.GONE);

                // The ad is added once into an empty container. It is re-added only when the
                // container's first child is no longer visible; a visible ad is kept as is across
                // rebinds.
                if (holder.adContainer.getChildCount() == 0)
                    NativeAdHelper.showAd(context, NativeAdHelper.wrapAd(ServerLocationActivity.getNativeAd(context)), ServerLocationActivity.createBannerAd(context, holder.adContainer));
                else if (holder.adContainer.getChildAt(0) != null && holder.adContainer.getChildAt(0).getVisibility() != View.VISIBLE) {
                    holder.adContainer.removeAllViews();
                    NativeAdHelper.showAd(context, NativeAdHelper.wrapAd(ServerLocationActivity.getNativeAd(context)), ServerLocationActivity.createBannerAd(context, holder.adContainer));
                }
            }

        } else if (viewHolder instanceof ServerViewHolder) {
            final ServerViewHolder holder = (ServerViewHolder) viewHolder;
            // position - 1 skips the header row.
            final ItemSummary item = items.get(position - 1);

            String url = item.getFlagUrl();
            // An empty flag URL shows the default flag, with any load still going for a row this
            // view held before cancelled.
            if (!TextUtils.isEmpty(url))
                Picasso.with(context).load(url).into(holder.flagImage);
            else {
                Picasso.with(context).cancelRequest(holder.flagImage);
                holder.flagImage.setImageResource(R.drawable.f0);
            }

            holder.nameText.setText(item.getSubtitle());
            final boolean premium = item.getPath().equals(Constants.SERVER_TYPE_VIP);

            // Recycled holders keep the visibility set for their last row, so each branch sets
            // both the status and the upgrade views before applying its condition.
            if (AppSettings.getInstance().isConnected()) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.upgradeText.setVisibility(View.GONE);
                // bindPingIcon hides the status area again when the latency is 0.
                bindPingIcon(holder, item.getLatency());
            } else {
                holder.statusLayout.setVisibility(View.GONE);
                holder.upgradeText.setVisibility(View.GONE);
                if (premium)
                    holder.upgradeText.setVisibility(View.VISIBLE);
            }

            // Scanning overrides the branch above and hides the status area in every case.
            if (ServerLocationActivity.isScanning(context))
                holder.statusLayout.setVisibility(View.GONE);

            // Holders are reused, so the listener is replaced on each bind to point at this row's
            // item.
            holder.rippleView.setOnRippleCompleteListener(new ServerClickListener(this, item, premium));


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.bx, parent, false);
            return new HeaderViewHolder(this, view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.bw, parent, false);
            return new FooterViewHolder(this, view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.bz, parent, false);
            return new ServerViewHolder(this, view);
        }
    }
}
