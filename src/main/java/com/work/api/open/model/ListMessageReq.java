/*
 * Carries a read-state filter and a start offset, both boxed integers that stay null until set;
 * there is no page length field.
 */
package com.work.api.open.model;

/**
 * Request of message.listMessage.
 */
public class ListMessageReq extends BaseReq {

    private Integer hasRead;
    private Integer offset;

    public Integer getHasRead() {
        return hasRead;
    }

    public void setHasRead(Integer hasRead) {
        this.hasRead = hasRead;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }
}
