/*
 * Click listener that dismisses the DimmedDialogFragment it was built with; that fragment attaches
 * it to its close view.
 */
package net.brimeza;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DimmedDialogFragment dialog;
    DismissClickListener(DimmedDialogFragment dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
