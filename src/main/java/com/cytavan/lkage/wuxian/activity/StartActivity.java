/*
 * Gates the move to LauncherActivity on the privacy dialog: accepting opens LauncherActivity and
 * finishes this activity, while declining only finishes it.
 */
package com.cytavan.lkage.wuxian.activity;

import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.base.BaseActivity;
import com.cytavan.lkage.wuxian.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        PrivacyDialog.OnClickBottomListener listener = new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNegtiveClick() {
                finish();
            }

            @Override
            public void onPositiveClick() {
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class,
                        new Pair[]{});
                finish();
            }
        };
        // A false result means no dialog was shown, so the launcher opens at once; otherwise the
        // listener decides what happens.
        boolean dialogShown = PrivacyDialog.showPrivacy(this, listener);
        if (!dialogShown) {
            AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[]{});
            finish();
        }
    }
}
