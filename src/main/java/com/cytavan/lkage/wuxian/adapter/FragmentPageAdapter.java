/*
 * Supplies a fixed list of BaseFragment pages to a pager through FragmentPagerAdapter, reading
 * both the page count and each page from that list.
 */
package com.cytavan.lkage.wuxian.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cytavan.lkage.wuxian.base.BaseFragment;

import java.util.ArrayList;

public class FragmentPageAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentPageAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // A null list becomes an empty one, so getCount() returns 0 instead of failing.
        if(fragments == null){
            this.fragments = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Titles are used only when they exist and match the pages one to one; otherwise the base
        // class supplies the title.
        if(titles == null || titles.size() != fragments.size()){
            return super.getPageTitle(position);
        }else{
            return titles.get(position);
        }
    }
}
