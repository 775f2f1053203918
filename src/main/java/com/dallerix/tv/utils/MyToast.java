/*
 * Shows a toast on the given activity: a short one for show and a long one for successfully; both
 * are called on the UI thread, as AppUpdater does through runOnUiThread.
 */
package com.dallerix.tv.utils;

import android.app.Activity;
import android.widget.Toast;

public class MyToast {

    public static void show(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void successfully(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
