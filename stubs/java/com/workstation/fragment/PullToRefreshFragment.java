// Stand-in for the maker's com.workstation.fragment.PullToRefreshFragment (not to be had): the base of every fragment.
package com.workstation.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.listener.ILoadingLayout;
import com.pull.refresh.view.RecyclerViewWithEmptyAndLoadMore;
import com.workstation.android.TakePhotoActivity;
import com.workstation.permission.PermissionsResultAction;

import java.util.Locale;

/**
 * Base fragment. Its view is {@link #onCustomContentView()}, else the layout named "fragment_" +
 * the class name without "Fragment", lower-cased; once it exists {@link #onInitView()} and
 * {@link #onInitValue()} run. Offers the same pull-to-refresh list as TakePhotoActivity, and hands
 * progress and permissions to the host TakePhotoActivity.
 */
public class PullToRefreshFragment extends Fragment implements View.OnClickListener,
        OnResultDataListener, PullToRefreshBase.OnRefreshListener {

    private static final String TAG = "PullToRefreshFragment";

    private View mContentView;
    private PullToRefreshBase mPullToRefreshBase;
    private int mEmptyLayoutId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mContentView = onCustomContentView();
        if (mContentView == null) {
            String name = getClass().getSimpleName();
            if (name.endsWith("Fragment")) {
                name = name.substring(0, name.length() - "Fragment".length());
            }
            name = "fragment_" + name.toLowerCase(Locale.ROOT);
            int layoutId = getResources().getIdentifier(name, "layout", requireContext().getPackageName());
            if (layoutId == 0) {
                Log.w(TAG, "no layout " + name + " for " + getClass().getName());
            } else {
                mContentView = inflater.inflate(layoutId, container, false);
            }
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            onInitView();
            onInitValue();
        } catch (Exception e) {
            Log.e(TAG, getClass().getSimpleName() + " failed to initialise", e);
        }
    }

    /**
     * The fragment's view; null for the layout by name.
     */
    public View onCustomContentView() {
        return null;
    }

    public void onInitView() throws Exception {
    }

    public void onInitValue() throws Exception {
    }

    /**
     * A reply arrived: closes the host's progress dialog and ends a running refresh or load.
     */
    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        TakePhotoActivity host = host();
        if (host != null) {
            host.dismissProgress();
        }
        if (mPullToRefreshBase != null) {
            mPullToRefreshBase.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A view of this fragment's content by id.
     */
    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : mContentView.<T>findViewById(id);
    }

    private TakePhotoActivity host() {
        FragmentActivity activity = getActivity();
        return activity instanceof TakePhotoActivity ? (TakePhotoActivity) activity : null;
    }

    // ---- progress and permissions, through the host ----

    public void showProgressLoading(boolean cancelable, boolean canceledOnTouchOutside) {
        TakePhotoActivity host = host();
        if (host != null) {
            host.showProgressLoading(cancelable, canceledOnTouchOutside);
        }
    }

    public boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks through the host activity, which hears the answer and tells the action.
     */
    public void onPermissionChecker(String[] permissions, PermissionsResultAction action) {
        TakePhotoActivity host = host();
        if (host != null) {
            host.onPermissionChecker(permissions, action);
        }
    }

    // ---- pull-to-refresh list ----

    /**
     * Makes the fragment's list, as TakePhotoActivity#createRefreshRecyclerView does.
     */
    public PullToRefreshBase createRefreshRecyclerView() {
        RecyclerViewWithEmptyAndLoadMore recyclerView = new RecyclerViewWithEmptyAndLoadMore(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mPullToRefreshBase = new PullToRefreshBase(requireContext());
        mPullToRefreshBase.setRefreshableView(recyclerView);
        mPullToRefreshBase.setPullDownEnabled(isPullDownLoad());
        mPullToRefreshBase.setPullUpEnabled(isPullUpLoad());
        mPullToRefreshBase.setOnRefreshListener(this);
        mEmptyLayoutId = 0;
        return mPullToRefreshBase;
    }

    public PullToRefreshBase getPullToRefreshBase() {
        return mPullToRefreshBase;
    }

    public RecyclerView getRecyclerView() {
        return mPullToRefreshBase == null ? null : (RecyclerView) mPullToRefreshBase.getRefreshableView();
    }

    public boolean isPullDownLoad() {
        return true;
    }

    public boolean isPullUpLoad() {
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullDownToRefreshing(float scale, ILoadingLayout.State state) {
    }

    public void setMore(boolean more) {
        if (mPullToRefreshBase != null) {
            mPullToRefreshBase.setHasMoreData(more);
        }
    }

    public void doPullRefreshing() {
        doPullRefreshing(0L);
    }

    public void doPullRefreshing(long delayMillis) {
        if (mPullToRefreshBase != null) {
            mPullToRefreshBase.doPullRefreshing(delayMillis);
        }
    }

    /**
     * Shows this layout while the list is empty (again calls with the same layout keep the view);
     * a tap on it calls {@link #onEmptyReloadListener()}.
     */
    public void setEmptyView(int layoutId) {
        if (mPullToRefreshBase == null || layoutId == mEmptyLayoutId) {
            return;
        }
        mEmptyLayoutId = layoutId;
        View view = LayoutInflater.from(requireContext()).inflate(layoutId, mPullToRefreshBase, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyReloadListener();
            }
        });
        mPullToRefreshBase.setEmptyView(view);
    }

    public View getEmptyView() {
        return mPullToRefreshBase == null ? null : mPullToRefreshBase.getEmptyView();
    }

    public void onEmptyReloadListener() {
    }
}
