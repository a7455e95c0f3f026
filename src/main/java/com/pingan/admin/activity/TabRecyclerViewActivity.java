/*
 * An abstract screen base that puts a tab bar above a pull-to-refresh list. onInitView builds the
 * list with a divider and the adapter from newAdapter. onInitValue then fills the tab bar from
 * tabs(). Subclasses supply the tab titles and the adapter and override the tab callbacks they
 * need.
 */
package com.pingan.admin.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.pingan.admin.R;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;

public abstract class TabRecyclerViewActivity<T extends BaseQuickAdapter> extends BaseActivity implements
		TabLayout.OnTabSelectedListener, BaseQuickAdapter.OnItemClickListener {
	protected TabLayout mTabLayout;
	/**
	 * Created in onInitView, so it is null before that method runs.
	 */
	protected T mAdapter;

	@Override
	public void onInitView() throws Exception {
		super.onInitView();
		mTabLayout = findViewById(R.id.tab_layout);
		LinearLayout container = findViewById(R.id.container);
		LinearLayout.LayoutParams params = getListParams();
		// The refresh view must be added before getRecyclerView is called, since the list is taken
		// from it.
		container.addView(createRefreshRecyclerView(), params);
		RecyclerView recyclerView = getRecyclerView();
		RecyclerView.ItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
				.colorResId(R.color.background_color)
				.build();
		recyclerView.addItemDecoration(divider);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mAdapter = newAdapter();
		mAdapter.setOnItemClickListener(this);
		recyclerView.setAdapter(mAdapter);
	}

	@Override
	public int onCustomContentId() {
		return R.layout.activity_tab_recycler_view;
	}

	@Override
	public void onInitValue() throws Exception {
		super.onInitValue();
		String[] tabs = tabs();
		for (String tab : tabs) {
			TabLayout.Tab newTab = mTabLayout.newTab().setText(tab);
			mTabLayout.addTab(newTab);
		}
		// The listener is registered only after all tabs are added, so TabLayout's automatic
		// selection of the first added tab does not reach onTabSelected.
		mTabLayout.addOnTabSelectedListener(this);
	}

	protected abstract String[] tabs();

	protected abstract T newAdapter();

	/**
	 * Returns null when no tab is selected, because the selected position is then -1.
	 */
	protected TabLayout.Tab getTabSelected() {
		return mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
	}

	protected LinearLayout.LayoutParams getListParams() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Empty by default so subclasses override only the tab events they use.
	 */
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}
}
