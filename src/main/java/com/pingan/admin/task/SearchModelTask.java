/*
 * Searches a list on a worker thread and shows the matches in an adapter. The listener's
 * doInBackground gets the data and query off the UI thread. Its onPostExecute then runs on the
 * main thread and, by default, replaces the adapter's data.
 */
package com.pingan.admin.task;

import android.os.AsyncTask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.network.model.ClientModel;

import java.util.List;

public class SearchModelTask<T extends ClientModel> extends AsyncTask<String,Void,List<T>> {
    private List<T> mData;
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    private OnSearchModelDoInBackgroundListener<T> mOnSearchModelDoInBackgroundListener;

    public SearchModelTask(List<T> data, BaseQuickAdapter<T, BaseViewHolder> adapter
            , OnSearchModelDoInBackgroundListener<T> onSearchModelDoInBackgroundListener) {
        mData = data;
        mAdapter = adapter;
        mOnSearchModelDoInBackgroundListener = onSearchModelDoInBackgroundListener;
    }

    @Override
    protected List<T> doInBackground(String... strings) {
        // With no argument to execute, the query becomes an empty string.
        String query = (strings.length > 0) ? strings[0] : "";
        return mOnSearchModelDoInBackgroundListener.doInBackground(mData, query);
    }

    @Override
    protected void onPostExecute(List<T> result) {
        super.onPostExecute(result);
        if(mOnSearchModelDoInBackgroundListener != null) {
            mOnSearchModelDoInBackgroundListener.onPostExecute(mAdapter, result);
        }
    }

    public static abstract class OnSearchModelDoInBackgroundListener<T extends ClientModel> {
        public List<T> doInBackground(List<T> data,String query) {
            // The default returns null, which onPostExecute then hands to the adapter.
            return null;
        }

        public void onPostExecute(BaseQuickAdapter<T, BaseViewHolder> adapter, List<T> result) {
            adapter.setNewData(result);
        }
    }
}
