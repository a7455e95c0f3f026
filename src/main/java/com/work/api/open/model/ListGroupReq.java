package com.work.api.open.model;

/**
 * Request of group.listGroup.
 */
public class ListGroupReq extends BaseReq {
}
