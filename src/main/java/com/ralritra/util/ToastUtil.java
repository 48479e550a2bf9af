/*
 * Shows toasts only while the shared static flag toastEnabled is true. Setting it to false
 * silences both methods for every caller.
 */
package com.ralritra.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static boolean toastEnabled = true;
    public static void showToast(Context context, CharSequence text) {

        if (toastEnabled) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {

        if (toastEnabled) {
            // duration is passed straight to Toast, so it should be Toast.LENGTH_SHORT or
            // Toast.LENGTH_LONG.
            Toast.makeText(context, text, duration).show();
        }
    }
}
