package com.cytavan.lkage.wuxian.activity;

import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.base.BaseActivity;
import com.cytavan.lkage.wuxian.view.PrivacyDialog;

import h.i_2;

/**
 * Entry screen: it shows the privacy dialog when needed and otherwise goes straight to
 * LauncherActivity.
 */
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
                org.jetbrains.anko.c.a.c(StartActivity.this, LauncherActivity.class,
                        new i_2[]{});
                finish();
            }
        };
        // A false result means no dialog is shown, so no listener callback will fire and
        // navigation has to happen here.
        boolean showPri = PrivacyDialog.showPrivacy(this, listener);
        if (!showPri) {
            org.jetbrains.anko.c.a.c(this, LauncherActivity.class, new i_2[]{});
            finish();
        }
    }
}
