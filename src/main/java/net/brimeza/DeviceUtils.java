/*
 * Reads the manufacturer, the first locale and the version code, for the backend requests.
 */
package net.brimeza;

import android.content.Context;
import android.os.Build;

/**
 * Device facts sent with each backend request.
 */
public class DeviceUtils {

    public static String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getLocale(Context context) {
        // This reads the first configured locale, such as en_US. getLocales needs API level 24.
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }

    public static int getVersionCode(Context context) {
        try {
            // getLongVersionCode needs API level 28. The int cast keeps the low 32 bits, and any
            // exception gives 0.
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }
}
