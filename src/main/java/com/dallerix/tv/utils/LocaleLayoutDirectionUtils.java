package com.dallerix.tv.utils;

import android.content.Context;
import android.view.View;

public class LocaleLayoutDirectionUtils {

    /**
     * True while the context's configuration lays out right to left (Persian).
     */
    public static boolean isRtlLocale(Context context) {
        // Uses this context's configuration, not the process default locale.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
