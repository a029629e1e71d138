/*
 * Base activity that removes the window title, makes the status bar translucent or transparent
 * where the platform allows, and offers helpers to fill a title bar. The helpers work on views
 * found in the activity passed to attach, not necessarily this one. attach must therefore be
 * called, after that activity's layout is set, before setTitle, setLeftIcon or setRightText. Until
 * then the helpers do nothing, and a view that cannot be found is skipped silently.
 */
package net.brimeza;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.freevpn.flash.contect.R;

public class TitleBarActivity extends Activity {

    private Activity activity;
    private TextView titleText;
    private TextView rightText;
    private ImageView leftIcon;

    private void applyStatusBarStyle() {
        try {
            // Below KitKat nothing changes, KitKat alone gets the translucent flag, and Lollipop
            // and later lay the content out under a transparent status bar. Any exception is
            // dropped, so styling never stops onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = this.getWindow();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                } else {
                    this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    this.getWindow().setStatusBarColor(Color.TRANSPARENT);
                }

            }
        } catch (Exception ignored) {

        }
    }

    public void setTitle(final String title) {
        if (activity != null) {
            titleText = (TextView) activity.findViewById(R.id.in);
            if (titleText != null) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(title);
            }
        }
    }

    public void setLeftIcon(final int iconRes, final View.OnClickListener listener) {
        if (activity != null) {
            leftIcon = (ImageView) activity.findViewById(R.id.im);
            if (leftIcon != null) {
                // Passing -1 keeps the current image but still shows the icon and sets the
                // listener.
                if (iconRes != -1) {
                    leftIcon.setImageResource(iconRes);
                }
                leftIcon.setVisibility(View.VISIBLE);
                leftIcon.setOnClickListener(listener);
            }
        }
    }

    public void attach(final Activity activity) {
        this.activity = activity;
    }

    public void setRightText(final String string, final View.OnClickListener listener) {
        if (activity != null) {
            rightText = (TextView) activity.findViewById(R.id.iq);
            if (rightText != null) {
                rightText.setVisibility(View.VISIBLE);
                rightText.setText(string);
                rightText.setOnClickListener(listener);
            }
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        // The title feature must be requested before content is added, so this call comes before
        // super.onCreate and before any setContentView in subclasses.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(b);
        this.applyStatusBarStyle();
    }
}
