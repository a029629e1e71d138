/*
 * Title-less notice dialog built from layout cc. It puts string e2 into view j7 as the message and
 * wires button j8 to close the dialog.
 */
package net.brimeza;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.freevpn.flash.contect.R;

/**
 * Shown instead of the upgrade screen while the device has no session key yet; its OK button
 * closes it.
 */
public class UpgradeDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog shows its content, which is why it comes first here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.cc, container, false);
        TextView messageText = (TextView) rootView.findViewById(R.id.j7);
        messageText.setText(R.string.e2);
        Button okButton = (Button) rootView.findViewById(R.id.j8);
        okButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The only action; nothing else runs when the dialog closes.
        dismiss();
    }
}
