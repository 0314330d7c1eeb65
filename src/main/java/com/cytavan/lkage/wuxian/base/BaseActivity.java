/*
 * A base for screens that runs a fixed start-up order in onCreate: it sets the status bar mode,
 * stores self references, plays the enter animation, runs the beforeSetContent hook, sets the
 * layout from getLayoutId, binds views, and finally calls init. It also offers a loading dialog
 * that the subclass closes itself, plus info and success dialogs that close on their own after one
 * second. When the app returns from the XXPermissions settings screen, it calls
 * onSystemPermissionBack and passes the result to its fragments. onDestroy unregisters from
 * EventBus and cancels any open dialogs.
 */
package com.cytavan.lkage.wuxian.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.cytavan.lkage.wuxian.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {
    protected BaseActivity activity;
    protected Context context;
    /**
     * tipDialog holds the loading dialog that the caller must close; delayDialog holds the most
     * recent self-closing dialog.
     */
    private QMUITipDialog tipDialog, delayDialog;

    /**
     * The isShowing check means the delayed call does nothing if the dialog was already closed;
     * the null check covers onDestroy having cleared the field before the delay ends.
     */
    private void dismissDelayDialog() {
        if (delayDialog != null && delayDialog.isShowing()) {
            delayDialog.dismiss();
        }
    }

    protected abstract int getLayoutId();

    protected void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    // 可重写，决定onCreate中状态栏的设置方式
    protected boolean useLightStatusBar() {
        return true;
    }

    // 可重写，在创建View之前的一些实现代码
    protected void beforeSetContent() {
    }

    /**
     * Any earlier loading dialog is dismissed first, so only one is on screen and the field always
     * points to the visible one.
     */
    protected void showTipDialog(String msg) {
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        tipDialog = builder.create();
        tipDialog.show();
    }

    /**
     * The view is only used for its message queue, which runs dismissDelayDialog 1000 ms later.
     */
    protected void showInfoDelayDialog(View view, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(msg);
        delayDialog = builder.create();
        delayDialog.show();
        view.postDelayed(this::dismissDelayDialog, 1000);
    }

    protected void showSuccessDelayDialog(View view, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(msg);
        delayDialog = builder.create();
        delayDialog.show();
        view.postDelayed(this::dismissDelayDialog, 1000);
    }

    protected abstract void init();

    // 可重写，在init之后加载页面数据
    protected void initData() {
    }

    protected void onSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {
        super.finish();
        // The closing animation is set after super.finish so it replaces the default exit
        // transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the XXPermissions request code gets this handling; every other result goes to super
        // alone.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            onSystemPermissionBack();
            // The settings screen is opened for the activity, so its pages hear of the return too.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar mode is chosen before the content is set, from the hook that subclasses
        // may override.
        if (useLightStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        context = this;
        activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // beforeSetContent must run before setContentView; ButterKnife.bind needs the inflated
        // layout; init runs last so bound fields are non-null inside it.
        beforeSetContent();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Subclasses may register in init; the check skips unregistering for screens that never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

        // Dialogs are cancelled and their fields cleared so that no reference to the destroyed
        // window is kept.
        if (delayDialog != null) {
            delayDialog.cancel();
            delayDialog = null;
        }

        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
    }
}
