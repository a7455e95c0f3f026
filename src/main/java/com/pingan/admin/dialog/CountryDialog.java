/*
 * Lets the user pick a country from a searchable list, and remembers the last choice as JSON in
 * shared preferences. On the first display, onInitValue creates an empty adapter and asks the
 * session for the country list. onResult then stores that list in mCountries and fills the
 * adapter, and later displays reuse the stored list without a new request. Typing in the search
 * box filters mCountries on a background task by name or dialing number and shows the matches.
 */
package com.pingan.admin.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.pingan.admin.R;
import com.pingan.admin.adapter.CountryAdapter;
import com.pingan.admin.task.SearchModelTask;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListCountryResp;
import com.work.api.open.model.client.OpenCountry;
import com.work.util.SharedUtils;
import com.work.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CountryDialog extends BaseDialog implements TextWatcher, OnResultDataListener {
    /**
     * Shared-preferences key under which the selected country is stored as a JSON string.
     */
    private static final String COUNTRY_CODE = "country_code";
    private RecyclerView mRecyclerView;
    private CountryAdapter mAdapter;
    private EditText mSearch;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;
    /**
     * Stays null until a country request succeeds, and onInitValue uses null as its "not loaded
     * yet" signal.
     */
    private List<OpenCountry> mCountries;
    private OpenCountry mSelectCountry;

    @Override
    public void onInitView() {
        super.onInitView();
        mRecyclerView = findViewById(R.id.recycler_view);
        mSearch = findViewById(R.id.search);
    }

    @Override
    public void onInitValue() {
        super.onInitValue();
        mSearch.addTextChangedListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getDialogContext()).colorResId(R.color.background_color).build());
        // The adapter and its click listener are set up only here. A listener passed to
        // setItemClickListener after this point is never attached to this adapter.
        if (mCountries == null) {
            mAdapter = new CountryAdapter(null);
            mAdapter.setOnItemClickListener(itemClickListener);
            Cheoa.getSession().listCountry(this);
        } else {
            mAdapter.setNewData(mCountries);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The stored JSON takes priority over the field. If the key is empty or parsing fails, the
     * current field is kept. If that field is also null, a default country is built with number
     * "86" and code "CHN".
     */
    public OpenCountry getSelectCountry() {
        String country = SharedUtils.getString(COUNTRY_CODE);
        if (!TextUtils.isEmpty(country)) {
            try {
                mSelectCountry = ObjectMapperFactory.getObjectMapper().json2Model(country, OpenCountry.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mSelectCountry == null) {
            mSelectCountry = new OpenCountry();
            mSelectCountry.setNumber(String.valueOf(86));
            mSelectCountry.setCode("CHN");
            mSelectCountry.setName("中国");
        }
        return mSelectCountry;
    }

    public void setSelectCountry(OpenCountry selectCountry) {
        mSelectCountry = selectCountry;
        if (mSelectCountry != null) {
            // Only non-null selections are written. Passing null clears the field but leaves the
            // stored JSON, which getSelectCountry will read back.
            SharedUtils.putData(COUNTRY_CODE, ObjectMapperFactory.getObjectMapper().model2JsonStr(selectCountry));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing before the list has loaded, or when the list is empty, changes nothing.
        if (mCountries == null || mCountries.size() == 0) return;
        String text = s.toString().trim();
        // Empty or whitespace-only input restores the full list directly, without starting a task.
        if (TextUtils.isEmpty(text)) {
            mAdapter.setNewData(mCountries);
            return;
        }

        SearchModelTask<OpenCountry> task = new SearchModelTask<>(mCountries, mAdapter, new SearchModelTask.OnSearchModelDoInBackgroundListener<OpenCountry>() {
            @Override
            public List<OpenCountry> doInBackground(List<OpenCountry> items, String text) {
                List<OpenCountry> newItems = new ArrayList<>();
                for (OpenCountry room : items) {
                    // Plain case-sensitive substring match on name or number. For example, typing
                    // "8" keeps a country whose number is "86".
                    if (room.getName().contains(text) || String.valueOf(room.getNumber()).contains(text)) {
                        newItems.add(room);
                    }
                }
                return newItems;
            }
        });
        task.execute(text);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Must be called before the first onInitValue for the listener to take effect. It returns this
     * so calls can be chained.
     */
    public CountryDialog setItemClickListener(BaseQuickAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        // Only a ListCountryResp replaces the list, and other successful responses are ignored. A
        // failed response shows its message as a warning toast.
        if (response.isSuccess()) {
            if (response instanceof ListCountryResp) {
                mCountries = ((ListCountryResp) response).getData();
                mAdapter.setNewData(mCountries);
            }
        } else {
            ToastUtil.warning(getDialogContext(), response.getMessage());
        }
    }
}
