/*
 * Base for searchable, letter-indexed list screens. Subclasses supply the adapter, page length,
 * search hint, header count text and icon, and override requestListData to fetch items and pass
 * them to setNewData. filledListData sorts the items by a one-letter key built from the pinyin of
 * their sort name, records where each letter first appears and feeds those letters to the side
 * bar, whose touches scroll the list to that letter. A paging offset grows by the page length on
 * pull-up and drops to zero on pull-down, on search-text changes and on reload results.
 */
package com.pingan.admin.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.adapter.StickyRecyclerAdapter;
import com.pingan.admin.utils.CharacterParser;
import com.pingan.admin.utils.Constants;
import com.pull.refresh.PullToRefreshBase;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.work.api.open.model.client.OpenStickyData;
import com.work.util.KeyboardUtils;
import com.work.util.StringUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class StickyRecyclerActivity<T extends OpenStickyData,A extends StickyRecyclerAdapter<T>> extends
        BaseActivity implements OnQuickSideBarTouchListener, TextView.OnEditorActionListener,
        BaseQuickAdapter.OnItemClickListener, TextWatcher {
    private QuickSideBarView mQuickSideBarView;
    private QuickSideBarTipsView mQuickSideBarTipsView;
    protected CharacterParser mCharacterParser;
    protected EditText mSearch;
    private TextView mHeaderCount;
    private ImageView mHeaderIcon;
    /**
     * Maps each letter to the index of its first item in the sorted list; mLetters keeps the same
     * letters in sorted order for the side bar.
     */
    private HashMap<String, Integer> mLetterMap = new HashMap<>();
    private List<String> mLetters = new ArrayList<>();
    private RecyclerView mRecyclerView;
    protected A mAdapter;
    /**
     * Start of the next page to request; 0 means the first page.
     */
    private int mOffset = 0;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mQuickSideBarView = findViewById(R.id.side_bar);
        mQuickSideBarTipsView = findViewById(R.id.side_bar_tips);
        mSearch = findViewById(R.id.search);
        mHeaderIcon = findViewById(R.id.header_icon);
        mHeaderCount = findViewById(R.id.header_count);
        RelativeLayout container = findViewById(R.id.container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.search_layout);
        // Inserting at index 0 below the search bar puts the list under the container's other
        // children, such as the side bar and its tip, which draw over it.
        container.addView(createRefreshRecyclerView(), 0, params);
        mRecyclerView = getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // getAdapter returns null unless overridden, so every subclass must supply an adapter or
        // the next line fails.
        mAdapter = getAdapter();
        mAdapter.setOnItemClickListener(this);
        // The header decoration takes its headers from the adapter, so A has to implement the
        // library's sticky-header adapter interface.
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecoration);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
        mCharacterParser = new CharacterParser();
        // At this point the adapter is still empty, so a configured count shows 0.
        updateCount();
        mSearch.setOnEditorActionListener(this);
        mSearch.setHint(getSearchHint());
        mSearch.addTextChangedListener(this);
        updateHeader();
        mQuickSideBarView.setOnQuickSideBarTouchListener(this);
        // -1 means the list is not paged
        if (getLength() == -1) {
            setMore(false);
        }
        initData();
    }

    protected void initData() {
        // Without pull-down loading, the first request goes out directly with the current search
        // text, which is empty on first load.
        if (isPullDownLoad()) {
            doPullRefreshing(0L);
        } else {
            requestListData(mSearch.getText().toString().trim());
        }
    }

    protected void updateHeader() {
        // -1 means no icon, so the icon view is hidden.
        if (getHeaderCountIcon() != -1) {
            mHeaderIcon.setVisibility(View.VISIBLE);
            mHeaderIcon.setImageResource(getHeaderCountIcon());
        } else {
            mHeaderIcon.setVisibility(View.GONE);
        }
        updateCount();
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        mQuickSideBarTipsView.setText(letter, position, y);
        // Side-bar letters without items only update the tip; otherwise the list scrolls so that
        // the letter's first item is at the top, with offset 0.
        if (mLetterMap.containsKey(letter)) {
            Integer integer = mLetterMap.get(letter);
            if (integer != null) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(integer, 0);
                }
            }
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        mQuickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action triggers a request; returning false lets the editor
        // handle the action as well.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            showProgressLoading();
            requestListData(mSearch.getText().toString().trim());
            KeyboardUtils.hideSoftInput(mSearch);
        }
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Clearing the text would fire afterTextChanged and send a second request, so clearSearch
        // detaches the watcher while it clears.
        clearSearch();
        setMore(true);
        mOffset = 0;
        requestListData(mSearch.getText().toString().trim());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // With a page length of 20, successive pull-ups request offsets 20, 40, 60 and so on.
        mOffset += getLength();
        requestListData(mSearch.getText().toString().trim());
    }

    private void clearSearch() {
        mSearch.removeTextChangedListener(this);
        mSearch.setText(null);
        mSearch.addTextChangedListener(this);
        KeyboardUtils.hideSoftInput(mSearch);
    }

    protected void updateCount() {
        if (mAdapter != null && getResCount() != -1) {
            // For example, with 12 items the count string is formatted with 12, then passed with
            // the digits "12" and the color to StringUtils.getTextHeight to build the styled text.
            int count = mAdapter.getData().size();
            String content = getString(getResCount(), count);
            SpannableString spannableString = StringUtils.getTextHeight(content, String.valueOf(count),
                    ContextCompat.getColor(this, R.color.color_2da0f0));
            setHeaderCount(spannableString);
        }
    }

    protected void setHeaderCount(SpannableString str) {
        mHeaderCount.setText(str);
    }

    protected void setHeaderCount(SpannableStringBuilder str) {
        mHeaderCount.setText(str);
    }

    /**
     * Hook for subclasses: fetch items for the given search text at getOffset and getLength, then
     * call setNewData. The base does nothing.
     */
    protected void requestListData(String name) {

    }

    protected void filledListData(List<T> list) {
        // An empty later page returns before anything runs, so the letters and adapter keep their
        // earlier contents.
        if (list.size() == 0 && getOffset() > 0)
            return;
        // The letter index is rebuilt from scratch, because later pages are merged with the
        // existing items and the whole list is sorted again.
        clearLetter();
        if (getOffset() > 0) {
            // Later pages append the items already shown to the incoming list, so that list must
            // be mutable. Earlier items can change position after the combined sort.
            list.addAll(mAdapter.getData());
        }
        // Keys are a single letter A–Z or ★, compared with a Chinese-locale collator.
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                // Keys are computed on demand and only for items that have none. A list with one
                // item never reaches the comparator, so its key is not set here.
                chineseToPy(o1);
                chineseToPy(o2);
                return collator.compare(o1.getSortLetter(), o2.getSortLetter()) < 0 ? -1 :
                        collator.compare(o1.getSortLetter(), o2.getSortLetter()) > 0 ? 1 : 0;
            }
        });
        // Records the index of the first item with each letter; sorted keys A, A, B give A→0 and
        // B→2.
        int i = 0;
        for (T openSorted : list) {
            addLetter(openSorted.getSortLetter(), i);
            i++;
        }
        mQuickSideBarView.setLetters(mLetters);
        mAdapter.setNewData(list);
    }

    protected void chineseToPy(T openSorted) {
        if (TextUtils.isEmpty(openSorted.getSortLetter())) {
            sortName(openSorted, openSorted.getSortName());
        }
    }

    protected void sortName(T openSorted, String name) {
        if (TextUtils.isEmpty(name)) {
            // ★ marks items with an empty name, an empty pinyin, or a pinyin that starts with
            // anything outside A–Z.
            openSorted.setSortLetter("★");
        } else {
            String pinyin = mCharacterParser.getSelling(name);
            if (pinyin.length() == 0) {
                openSorted.setSortLetter("★");
            } else {
                String sortLetter = pinyin.substring(0, 1).toUpperCase();
                if (sortLetter.matches("[A-Z]")) { // 正则表达式，判断首字母是否是英文字母
                    openSorted.setSortLetter(sortLetter.toUpperCase());
                } else {
                    openSorted.setSortLetter("★");
                }
            }
        }
    }

    private void addLetter(String name, int position) {
        // Repeated letters keep the position where they first appeared.
        if (!mLetterMap.containsKey(name)) {
            mLetterMap.put(name, position);
            mLetters.add(name);
        }
    }

    private void clearLetter() {
        if (mLetterMap != null) {
            mLetterMap.clear();
        }
        if (mLetters != null) {
            mLetters.clear();
        }
    }

    @Override
    public void onResult(RequestWork requestWork, ResponseWork responseWork) throws Exception {
        super.onResult(requestWork, responseWork);
    }

    protected void setNewData(List<T> list) {
        if (mAdapter != null) {
            // Before onInitValue assigns the adapter, incoming data is dropped.
            filledListData(list);
            updateCount();
        }
    }

    protected void clearData() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    @Override
    public View onCustomTitleRight(TextView mTitleRight) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.nav_add);
        return imageView;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Picking mode applies only when the launching intent sets this boolean extra to true. The
        // item goes back under the same key with RESULT_CANCELED.
        if (getIntent().getBooleanExtra(StickyRecyclerActivity.class.getSimpleName(), false)) {
            T t = mAdapter.getItem(position);
            setResult(Activity.RESULT_CANCELED, new Intent().putExtra(StickyRecyclerActivity.class.getSimpleName(), t));
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only Constants.ReloadCode triggers a reload; it follows the same reset as a pull-down,
        // offset 0 and empty search.
        if (resultCode == Constants.ReloadCode) {
            if (isPullDownLoad()) {
                doPullRefreshing();
            } else {
                clearSearch();
                mOffset = 0;
                requestListData(mSearch.getText().toString().trim());
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every text change empties the list, restarts paging at offset 0 and sends a new request
        // with the trimmed text.
        mAdapter.clear();
        mOffset = 0;
        updateCount();
        requestListData(s.toString().trim());
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_sticky_recycler;
    }

    protected int getSearchHint() {
        // The defaults below mean: the app name as hint, -1 for no count string, no icon, an
        // unpaged list, and no adapter.
        return R.string.app_name;
    }

    protected int getResCount() {
        return -1;
    }

    protected int getHeaderCountIcon() {
        return -1;
    }

    public int getOffset() {
        return mOffset;
    }

    protected int getLength() {
        // -1 marks an unpaged list; onInitValue then turns off loading more.
        return -1;
    }

    protected A getAdapter() {
        return null;
    }
}
