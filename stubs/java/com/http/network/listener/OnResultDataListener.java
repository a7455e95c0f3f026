// Stand-in for the maker's com.http.network library (not to be had): the reply callback.
package com.http.network.listener;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;

/**
 * Receives each reply on the main thread.
 */
public interface OnResultDataListener {
    void onResult(RequestWork request, ResponseWork response) throws Exception;
}
