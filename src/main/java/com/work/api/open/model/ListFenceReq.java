package com.work.api.open.model;

/**
 * Request of fence.listFence.
 */
public class ListFenceReq extends BaseReq {
}
