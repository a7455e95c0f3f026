package com.work.api.open.model;

/**
 * Request of scheduling.listSchAssignTypes and leave.listLeaveType.
 */
public class ListSchAssignTypesReq extends BaseReq {
}
