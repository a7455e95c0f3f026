package com.work.api.open.model;

import com.http.network.model.RequestWork;

/**
 * Base of the requests to the fleet server; the shared fields (token, version) are added by
 * ApiClient from UserApi.
 */
public class BaseReq extends RequestWork {
}
