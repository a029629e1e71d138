/*
 * Title-less confirmation dialog built from layout ca. Both buttons go to one click handler, which
 * first closes the dialog and then, for button j4 only, calls the callback's onConfirm.
 */
package net.brimeza;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.freevpn.flash.contect.R;

/**
 * Asks before disconnecting: confirm runs the callback, cancel only closes.
 */
public class TipDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set through setCallback before the dialog is shown. It is not saved with the fragment's
     * state.
     */
    private DialogCallback callback;

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content is shown, so it comes ahead of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.ca, container, false);
        rootView.findViewById(R.id.j3).setOnClickListener(this);
        rootView.findViewById(R.id.j4).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // A dialog restored by the system has lost its callback.
        if (v.getId() == R.id.j4 && callback != null) {
            callback.onConfirm();
        }
    }
}
