package com.work.api.open.model;

/**
 * Reply of broadcast.receiversCount: the number of receivers.
 */
public class ReceiversCountResp extends BaseResp {

    /**
     * Primitive int, so an unset count reads as 0, the same as a real zero.
     */
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
