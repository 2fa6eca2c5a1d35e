// Stand-in for the toast library com.hjq.toast (not served by any registry here): only the calls the
// app makes, each showing the text as an Android Toast.
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

public final class ToastUtils {
    private static Application application;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    /**
     * Needs a thread with a Looper here, unlike the library, which posts the toast to the main
     * thread.
     */
    public static void show(CharSequence text) {
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
    }
}
