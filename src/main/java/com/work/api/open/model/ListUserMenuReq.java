package com.work.api.open.model;

/**
 * Request of menu.listUserMenu.
 */
public class ListUserMenuReq extends BaseReq {
}
