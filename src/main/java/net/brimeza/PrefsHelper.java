/*
 * Static read and write helpers over one private SharedPreferences file named by
 * Constants.prefsName, which is fetched through AppContext on every call, so AppContext.init must
 * come first. Writes use apply, which updates memory at once and saves to disk asynchronously
 * without reporting failure.
 */
package net.brimeza;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private static String prefsName = Constants.prefsName;

    public static void putInt(String key, int val) {
        getPrefs(AppContext.getContext()).edit().putInt(key, val).apply();
    }

    public static void putString(String key, String val) {
        getPrefs(AppContext.getContext()).edit().putString(key, val).apply();
    }

    public static void putBoolean(String key, boolean val) {
        getPrefs(AppContext.getContext()).edit().putBoolean(key, val).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefs(AppContext.getContext()).getInt(key, defaultValue);
    }

    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE limits the file to this app's user id.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return getPrefs(AppContext.getContext()).getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs(AppContext.getContext()).getBoolean(key, defaultValue);
    }
}
