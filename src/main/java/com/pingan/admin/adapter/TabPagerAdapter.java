/*
 * Serves fragments from a list given at construction, with each tab's title taken from its
 * fragment. It hands the stored activity to every fragment each time the pager asks for it.
 */
package com.pingan.admin.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pingan.admin.activity.BaseActivity;
import com.pingan.admin.fragment.BaseFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private BaseActivity activity;
    private List<BaseFragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public BaseFragment getItem(int position) {
        // The activity is passed on each request, so setActivity must run before the pager first
        // asks for items. If it has not run, fragments receive null.
        fragments.get(position).setActivity(activity);
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }
}
