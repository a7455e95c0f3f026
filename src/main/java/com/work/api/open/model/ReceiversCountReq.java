/*
 * Carries one receiver type; as a primitive int it reads 0 when never set, never null.
 */
package com.work.api.open.model;

/**
 * Request of broadcast.receiversCount.
 */
public class ReceiversCountReq extends BaseReq {

    private int receiverType;

    public int getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
    }
}
