/*
 * Stores one process-wide application Context for static helpers; init ignores null and keeps the
 * argument's application context, and it must run before getContext is used.
 */
package net.brimeza;

import android.content.Context;

public class AppContext {

    private static Context context;
    private AppContext() {
    }

    public static final Context getContext() {
        assert context != null;
        return context;
    }

    public static final void init(final Context context) {
        if (context != null) {
            AppContext.context = context.getApplicationContext();
        }
    }

}
