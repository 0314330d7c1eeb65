/*
 * Asks for consent to the user agreement and privacy policy in a dialog that cannot be cancelled.
 * Agreeing is remembered in shared preferences, so showPrivacy skips the dialog from then on. The
 * message text gets two clickable spans that open PrivacyActivity, and each button dismisses the
 * dialog before calling the listener.
 */
package com.cytavan.lkage.wuxian.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.activity.PrivacyActivity;

/**
 * The consent to the user agreement and privacy policy, asked until the user agrees once. The
 * two titles in its text open those pages.
 */
public class PrivacyDialog extends Dialog {
    private static final String PREFS = "privacy";
    private static final String AGREED = "agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Shows the dialog unless the user agreed before, and says whether it did.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Reads the flag that only the agree button writes. A missing flag counts as not agreed.
        if (prefs.getBoolean(AGREED, false)) {
            return false;
        }
        new PrivacyDialog(activity, prefs, listener).show();
        return true;
    }

    private PrivacyDialog(Activity activity, SharedPreferences prefs, OnClickBottomListener listener) {
        super(activity);
        setContentView(R.layout.dialog_privacy);
        // Back and outside touches do not close the dialog, so it ends only through one of the two
        // buttons.
        setCancelable(false);
        // The app's name is formatted into the privacy_message string resource.
        String text = activity.getString(R.string.privacy_message, activity.getString(R.string.app_name));
        SpannableString message = new SpannableString(text);
        link(message, "《用户协议》", activity, 1);
        link(message, "《隐私政策》", activity, 0);
        TextView messageView = findViewById(R.id.tv_privacy);
        messageView.setText(message);
        // Without LinkMovementMethod, the clickable spans would not respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            // apply saves in the background. Disagreeing writes nothing, so the dialog appears
            // again on the next call.
            prefs.edit().putBoolean(AGREED, true).apply();
            dismiss();
            listener.onPositiveClick();
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dismiss();
            listener.onNegtiveClick();
        });
    }

    private static void link(SpannableString message, String title, Context context, int type) {
        // indexOf finds the first place the title occurs in the message.
        int start = message.toString().indexOf(title);
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The agreement title passes type 1 and the policy title passes type 0.
                PrivacyActivity.start(context, type);
            }
        }, start, start + title.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
