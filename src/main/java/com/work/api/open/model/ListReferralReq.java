package com.work.api.open.model;

/**
 * Request of company.listReferral.
 */
public class ListReferralReq extends BaseReq {
}
