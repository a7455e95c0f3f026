package com.work.api.open.model;

import com.http.network.model.ResponseWork;

/**
 * Base of the server's replies: {"code", "message", "data"}. Code 0 is success, -1 means the
 * session is gone. Each subclass types its own data.
 */
public class BaseResp extends ResponseWork {

    /**
     * If a reply carries no code, this keeps Java's default 0, which reads as success.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
