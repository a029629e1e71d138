/*
 * Keeps references to the views of one server row, looked up once per holder, so onBindViewHolder
 * and bindPingIcon can set them on each rebind without searching the view tree.
 */
package net.brimeza;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvetra.vpn.view.RippleView;
import com.freevpn.flash.contect.R;

class ServerViewHolder extends RecyclerView.ViewHolder {

        final ServerLocationAdapter adapter;
        RippleView rippleView;
        /**
         * latencyText and signalIcon are set only through bindPingIcon; upgradeText is shown for
         * premium rows while isConnected() is false.
         */
        TextView nameText, latencyText, upgradeText;
        LinearLayout statusLayout;
        ImageView flagImage, signalIcon;

        public ServerViewHolder(ServerLocationAdapter owner, View view) {
            super(view);
            adapter = owner;
            rippleView = (RippleView) view.findViewById(R.id.ic);
            flagImage = (ImageView) view.findViewById(R.id.id);
            nameText = (TextView) view.findViewById(R.id.ie);
            statusLayout = (LinearLayout) view.findViewById(2131689810);
            signalIcon = (ImageView) view.findViewById(R.id.ig);
            latencyText = (TextView) view.findViewById(R.id.ih);
            upgradeText = (TextView) view.findViewById(R.id.ii);
        }
    }
