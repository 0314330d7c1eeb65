/*
 * A base for pages: onCreateView stores the host activity and context, inflates getLayoutId, binds
 * views and runs the onViewInflated hook, and onViewCreated calls lazyLoad only once for each
 * fragment instance. A return from the XXPermissions settings screen reaches
 * onSystemPermissionBack, either directly or through BaseActivity, which forwards it. onDestroy
 * unregisters from EventBus if this fragment is registered, and cancels its dialogs.
 */
package com.cytavan.lkage.wuxian.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.cytavan.lkage.wuxian.c.AdBaseActivity;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {

    protected FragmentActivity activity;
    protected Context context;
    private QMUITipDialog tipDialog;
    private QMUITipDialog delayDialog;
    /**
     * This is an instance field, so lazyLoad stays at one call even if the view is created again
     * for the same fragment.
     */
    private boolean isFirstShow = true;

    protected abstract int getLayoutId();

    protected void onViewInflated() {
    }

    protected void lazyLoad() {
    }

    // A tap in the page lets the host screen show its interstitial ad.
    protected void onUserAction() {
        if (getActivity() instanceof AdBaseActivity) {
            ((AdBaseActivity) getActivity()).showAd();
        }
    }

    protected void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is reached both by direct delivery and by BaseActivity passing the host's result to
        // each of its fragments.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            onSystemPermissionBack();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (delayDialog != null) {
            delayDialog.cancel();
            delayDialog = null;
        }
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
    }

    @Override
    protected View onCreateView() {
        // activity and context are set here, before onViewInflated, so subclass setup can use
        // them.
        activity = getActivity();
        context = getContext();
        View root = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        // Binding happens before onViewInflated, so the subclass hook sees filled @BindView
        // fields.
        ButterKnife.bind(this, root);
        onViewInflated();
        return root;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        if (isFirstShow) {
            lazyLoad();
            isFirstShow = false;
        }
    }
}
