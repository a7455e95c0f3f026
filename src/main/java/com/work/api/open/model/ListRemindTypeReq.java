package com.work.api.open.model;

/**
 * Request of remind.listRemindType.
 */
public class ListRemindTypeReq extends BaseReq {
}
