/*
 * Untitled dialog fragment with one button that closes it. Every way of closing it clears the
 * shared isShowing flag.
 */
package net.brimeza;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.freevpn.flash.contect.R;

/**
 * Tells that there is no network. isShowing keeps a second one from opening while this one is up.
 */
public class NoticeDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Static, so a single flag covers all instances. This class only clears it.
     */
    public static boolean isShowing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog gets its content, which happens
        // after onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.cb, container, false);
        rootView.findViewById(R.id.j6).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss runs for the button and for cancels alike, so the flag is reset however the
        // dialog closes.
        isShowing = false;
    }
}
