/*
 * Wires SettingFragment to its layout. It finds topBar and stores it in the fragment's field, then
 * attaches a debouncing click listener to each of the three rows that forwards to viewClick. The
 * row views are kept so that unbind can remove those listeners again.
 */
package com.cytavan.lkage.wuxian.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytavan.lkage.wuxian.R;

public class SettingFragment_ViewBinding implements Unbinder {
    private View feedbackView;

    private View privacyPolicyView;

    private View userAgreementView;

    /**
     * Each findRequired call throws if the id is missing from source, and includes the quoted
     * field or method description in the message.
     */
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        View view;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        view = Utils.findRequiredView(source, R.id.qib_feedback, "method 'viewClick'");
        feedbackView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, which keeps a double tap from opening two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib_privacy_policy, "method 'viewClick'");
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.qib_user_agreement, "method 'viewClick'");
        userAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
        userAgreementView.setOnClickListener(null);
        userAgreementView = null;
    }

}
