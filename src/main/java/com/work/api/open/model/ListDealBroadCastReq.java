package com.work.api.open.model;

/**
 * Request of adminBroadCast.listDealBroadCast.
 */
public class ListDealBroadCastReq extends BaseReq {
}
