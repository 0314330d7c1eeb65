/*
 * A personal centre page that sets its top bar title and sends taps on three rows to the feedback
 * screen, or to PrivacyActivity with 0 for the privacy policy and 1 for the user agreement.
 * SettingFragment_ViewBinding attaches the click listeners that call viewClick.
 */
package com.cytavan.lkage.wuxian.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.activity.FeedbackActivity;
import com.cytavan.lkage.wuxian.activity.PrivacyActivity;
import com.cytavan.lkage.wuxian.base.BaseFragment;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override

    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void onViewInflated() {
        topBar.setTitle("个人中心");
    }

    /**
     * The annotation lists no ids; SettingFragment_ViewBinding registers this method for the three
     * row ids. The default branch returns early, so onUserAction runs only after a known row opens
     * a screen.
     */
    @OnClick
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.qib_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.qib_privacy_policy:
                // The privacy policy row passes 0 and the user agreement row passes 1.
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.qib_user_agreement:
                PrivacyActivity.start(getContext(), 1);
                break;
            default:
                return;
        }
        onUserAction();
    }
}
