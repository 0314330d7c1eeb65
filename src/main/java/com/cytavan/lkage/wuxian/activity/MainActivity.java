/*
 * Builds the main screen: a two-page view pager driven by a tab segment, plus a banner and other
 * ads unless AppConfig.adClosed is set. init adds the styled tabs first and then attaches the
 * fragment adapter. It links the segment to the pager without rebuilding the tabs from adapter
 * titles, and finally starts ads. Views are fetched through findView, which caches lookups by id.
 */
package com.cytavan.lkage.wuxian.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.ViewIds;
import com.cytavan.lkage.wuxian.c.AdBaseActivity;
import com.cytavan.lkage.wuxian.c.AppConfig;
import com.cytavan.lkage.wuxian.adapter.FragmentPageAdapter;
import com.cytavan.lkage.wuxian.base.BaseFragment;
import com.cytavan.lkage.wuxian.fragment.SettingFragment;
import com.cytavan.lkage.wuxian.fragment.CytaVanFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class MainActivity extends AdBaseActivity {
    /**
     * Raw map from boxed view id to view, created on the first findView call.
     */
    private HashMap viewCache;

    /**
     * Reuses the caller's builder, overwriting icons and text before each build. Style settings
     * made on it earlier therefore carry over to every tab it makes.
     */
    private final QMUITab createTab(QMUITabBuilder builder, int normal, int selected, String title) {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normal));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selected));
        builder.setText(title);
        return builder.build(this);
    }

    private final void initPager() {
        final ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new CytaVanFragment());
        fragments.add(new SettingFragment());

        QMUIViewPager pager = (QMUIViewPager) findView(ViewIds.pager);
        pager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count, here 2, keeps both fragments alive off screen.
        pager.setOffscreenPageLimit(fragments.size());
        QMUITabSegment tabSegment = (QMUITabSegment) findView(ViewIds.tabSegment);
        // Passing false keeps the tabs added in initTabSegment instead of creating them from
        // adapter titles, so tab order must match fragment order.
        tabSegment.setupWithViewPager(pager, false);

    }

    private final void initTabSegment() {
        final QMUIViewPager pager = (QMUIViewPager) findView(ViewIds.pager);
        // Swiping is off, so pages change only through the tabs.
        pager.setSwipeable(false);

        final QMUITabSegment tabSegment = (QMUITabSegment) findView(ViewIds.tabSegment);
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setSelectedIconScale(1.0F);
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 14), QMUIDisplayHelper.sp2px(this, 14));
        // Text is #222222 when normal and #6B99F7 when selected, and both states use 14sp.
        builder.setColor(Color.parseColor("#222222"), Color.parseColor("#6B99F7"));
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);

        // Tab 0 goes with CytaVanFragment and tab 1 with SettingFragment, following the fragment
        // order in initPager.
        tabSegment.addTab(createTab(builder, R.mipmap.tab1_nor, R.mipmap.tab1_sel, "投屏"));
        tabSegment.addTab(createTab(builder, R.mipmap.tab2_nor, R.mipmap.tab2_sel, "我的"));
        tabSegment.notifyDataChanged();
    }

    private final void initAds() {
        if (AppConfig.adClosed) {
            return;
        }
        initBanner((FrameLayout) findView(ViewIds.bannerView));
        showAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    // Looks up views by id, caching each result
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A null lookup is stored too, but it reads back as null, so an id with no view is
        // searched again on each call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void init() {
        // Applies fade animations to the transition that opened this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabSegment();
        initPager();
        initAds();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("8899", "onDestroy: mian");
    }
}
