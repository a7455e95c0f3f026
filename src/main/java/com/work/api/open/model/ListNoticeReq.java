package com.work.api.open.model;

/**
 * Request of notice.listNotice.
 */
public class ListNoticeReq extends BaseReq {
}
