package com.cytavan.lkage.wuxian.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.e_2;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends com.qmuiteam.qmui.arch.c_2 {

    protected FragmentActivity activity;
    protected Context context;
    private e_2 tipDialog;
    private e_2 delayDialog;
    private boolean isFirstShow = true;

    protected abstract int getLayoutId();

    protected void onViewInflated() {
    }

    protected void lazyLoad() {
    }

    protected void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025) {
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
    protected View P() {
        activity = getActivity();
        context = getContext();
        View root = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, root);
        onViewInflated();
        return root;
    }

    @Override
    protected void a0(View rootView) {
        super.a0(rootView);
        if (isFirstShow) {
            lazyLoad();
            isFirstShow = false;
        }
    }
}
