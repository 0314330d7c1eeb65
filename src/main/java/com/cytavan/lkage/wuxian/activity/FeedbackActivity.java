/*
 * Lets the user toggle three feedback categories, type a message and submit it, with a banner ad
 * placed in bannerView. Each category button keeps a 0/1 flag. onViewClick flips that flag
 * together with the button's background and text colour. initButtons gives all three buttons the
 * unselected look, so flags and visuals start in step. Submitting shows a success dialog, empties
 * the text field and closes the screen, and the top bar's back button also closes it.
 */
package com.cytavan.lkage.wuxian.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.c.AdBaseActivity;

public class FeedbackActivity extends AdBaseActivity {
    @BindView(R.id.btn_bug)
    Button btn_bug;
    @BindView(R.id.btn_gongneng)
    Button btn_gongneng;
    @BindView(R.id.btn_jiemian)
    Button btn_jiemian;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    /**
     * Selection flags: 0 means unselected and 1 means selected. Each one must change together with
     * its button's background and text colour, as onViewClick does.
     */
    private int bugSelected = 0;
    private int functionSelected = 0;
    private int uiSelected = 0;


    /**
     * Hooked to the top bar's left image button in init.
     */
    private void onBackClick(View view) {
        finish();
    }

    // Every category starts unselected, in step with its flag.
    private void initButtons() {
        for (Button button : new Button[]{btn_bug, btn_gongneng, btn_jiemian}) {
            button.setBackgroundResource(R.mipmap.norbuttom_bg);
            button.setTextColor(Color.BLACK);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        topBar.setTitle("建议反馈");
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.top_bar_right_image)
                .setOnClickListener(this::onBackClick);
        // Runs after the title and back button are set and before the banner is placed into
        // bannerView.
        initButtons();
        initBanner(bannerView);
    }

    /**
     * One handler serves all four ids. The categories toggle independently, so any combination of
     * the three can be selected at once.
     */
    @OnClick({R.id.btn_bug, R.id.btn_gongneng, R.id.btn_jiemian, R.id.submit})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bug:
                // Example: a first tap on the bug button shows white text on the selected
                // background and sets the flag to 1. A second tap restores black text on the
                // normal background and sets it back to 0.
                if (bugSelected == 0) {
                    btn_bug.setBackgroundResource(R.mipmap.selbuttom_bg);
                    btn_bug.setTextColor(Color.WHITE);
                    bugSelected = 1;
                } else {
                    btn_bug.setBackgroundResource(R.mipmap.norbuttom_bg);
                    btn_bug.setTextColor(Color.BLACK);
                    bugSelected = 0;
                }
                break;
            case R.id.btn_gongneng:
                if (functionSelected == 0) {
                    btn_gongneng.setBackgroundResource(R.mipmap.selbuttom_bg);
                    btn_gongneng.setTextColor(Color.WHITE);
                    functionSelected = 1;
                } else {
                    btn_gongneng.setBackgroundResource(R.mipmap.norbuttom_bg);
                    btn_gongneng.setTextColor(Color.BLACK);
                    functionSelected = 0;
                }
                break;
            case R.id.btn_jiemian:
                if (uiSelected == 0) {
                    btn_jiemian.setBackgroundResource(R.mipmap.selbuttom_bg);
                    btn_jiemian.setTextColor(Color.WHITE);
                    uiSelected = 1;
                } else {
                    btn_jiemian.setBackgroundResource(R.mipmap.norbuttom_bg);
                    btn_jiemian.setTextColor(Color.BLACK);
                    uiSelected = 0;
                }
                break;
            case R.id.submit:
                // The dialog is requested before the field is cleared and the activity finishes.
                showSuccessDelayDialog(etContent, "提交成功");
                etContent.setText("");
                finish();
                break;
            default:
                break;
        }
    }

}
