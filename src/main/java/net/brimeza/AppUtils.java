/*
 * Static helpers, all using system resources or the given activity: pixel measures of the screen,
 * the connected-time text, and intents that share text or open the store page.
 */
package net.brimeza;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

/**
 * Screen measures, the connected-time text and the share and store intents.
 */
public class AppUtils {

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 3 dp gives 4.5
        // + 0.5 = 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // The status bar height comes from the system resources, and is 0 when that dimen is not
        // found.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    // Both times are millisecond strings; the result is "HH:MM:SS".
    public static String formatDuration(String startMs, String nowMs) {
        // For example, start 1000 and now 3726000 give 3725 s, which formats as 01:02:05. A
        // negative gap becomes 0, a non-numeric string throws NumberFormatException, and hours
        // have no cap (100 h reads 100:00:00).
        long seconds = Math.max(0, (Long.parseLong(nowMs) - Long.parseLong(startMs)) / 1000);
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void openAppStore(Activity activity) {
        // The market: scheme needs an app that handles it. Without one, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
