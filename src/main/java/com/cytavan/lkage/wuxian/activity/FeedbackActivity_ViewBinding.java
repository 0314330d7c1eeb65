/*
 * Connects FeedbackActivity's fields and click handler to views found under a source view. Each id
 * is looked up as a required view, so a missing id fails here with the quoted description in the
 * message. The result is then cast to the field's type. The three category buttons and the submit
 * view each get a debouncing listener that passes the clicked view to onViewClick, where its id
 * picks the action.
 */
package com.cytavan.lkage.wuxian.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytavan.lkage.wuxian.R;

public class FeedbackActivity_ViewBinding implements Unbinder {

    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        // Reused for each button, so the same view can be stored in the target field, kept in this
        // binding and given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.btn_bug, "field 'btn_bug' and method 'onViewClick'");
        target.btn_bug = Utils.castView(view, R.id.btn_bug, "field 'btn_bug'", Button.class);
        btnBugView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_gongneng, "field 'btn_gongneng' and method 'onViewClick'");
        target.btn_gongneng = Utils.castView(view, R.id.btn_gongneng, "field 'btn_gongneng'", Button.class);
        btnGongnengView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_jiemian, "field 'btn_jiemian' and method 'onViewClick'");
        target.btn_jiemian = Utils.castView(view, R.id.btn_jiemian, "field 'btn_jiemian'", Button.class);
        btnJiemianView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        // Submit has no field on the target; it is looked up only to receive the click listener.
        submitView = Utils.findRequiredView(source, R.id.submit, "method 'onViewClick'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClick(clickedView);
            }
        });
    }

    private View btnBugView;
    private View btnGongnengView;
    private View btnJiemianView;
    private View submitView;

    /**
     * Clears nothing: the target's fields and the listeners set in the constructor stay in place
     * after this call.
     */
    @Override
    public void unbind() {
    }

}
