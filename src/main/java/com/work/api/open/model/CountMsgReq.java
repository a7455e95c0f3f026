package com.work.api.open.model;

/**
 * Request of message.countMsg and approval.countForApproval.
 */
public class CountMsgReq extends BaseReq {
}
