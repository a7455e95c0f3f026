/*
 * Holds the fragments of a tabbed pager. Fragments are appended through addData and titled from a
 * fixed array at the same index. The array needs an entry for every added fragment, or
 * getPageTitle throws.
 */
package com.pingan.admin.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pingan.admin.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPageAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mData;
    private String[] mTitle;

    public TabPageAdapter(FragmentManager fm, String[] title) {
        super(fm);
        this.mTitle = title;
        mData = new ArrayList<>();
    }

    @Override
    public BaseFragment getItem(int position) {
        return mData.get(position);
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Only appends. Adding after the pager is attached needs a notifyDataSetChanged call, since
     * getCount changes.
     */
    public void addData(BaseFragment fragment) {
        this.mData.add(fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle[position];
    }
}
