/*
 * Shows the given text as a short toast in the given context.
 */
package com.cytavan.lkage.wuxian.util;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
