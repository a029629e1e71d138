/*
 * Full-window dialog over a translucent dark backdrop, built in onCreateView and closed by one
 * text view. Views are bound before listeners because the listener needs the view that was found.
 */
package net.brimeza;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.freevpn.flash.contect.R;

public class DimmedDialogFragment extends DialogFragment {

    private View rootView;
    private TextView closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, so this step
        // comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = getDialog().getWindow();
        // Inflated against the content view only to get layout params, and not attached; the
        // dialog attaches the view that is returned.
        rootView = inflater.inflate(R.layout.c7, (ViewGroup) w.findViewById(android.R.id.content), false);
        w.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bindViews();
        bindListeners();
        return rootView;
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new DismissClickListener(this));
    }

    private void bindViews() {
        closeButton = (TextView) rootView.findViewById(R.id.iz);
    }
}
