package com.work.api.open.model;

/**
 * Reply of user.getSmsCode; the app reads only its code and message.
 */
public class GetSmsCodeResp extends BaseResp {
}
