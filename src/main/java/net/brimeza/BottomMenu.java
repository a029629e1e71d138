/*
 * Wraps one title-less Dialog per instance. The setters set its cancel behaviour, showMenu puts a
 * view in it pinned to the bottom at full width, and dismiss hides it.
 */
package net.brimeza;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Shows a view as a sheet along the bottom of the screen, in a Dialog of the given activity.
 */
public class BottomMenu {
    private final Dialog dialog;

    public BottomMenu(Activity activity) {
        dialog = new Dialog(activity);
        // The window feature is requested in the constructor, which keeps it before any
        // setContentView, as the platform requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setCloseOnBack(boolean closeOnBack) {
        dialog.setCancelable(closeOnBack);
    }

    public void setCloseOnOutsideTouch(boolean closeOnOutsideTouch) {
        dialog.setCanceledOnTouchOutside(closeOnOutsideTouch);
    }

    /**
     * The same view may be shown again later, so it is first taken out of the sheet that held it.
     */
    public void showMenu(View view) {
        // A view that still has a parent makes setContentView throw IllegalStateException, so it
        // is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width, with height following the content. Gravity and size are set after the
        // content on every show.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
