package com.work.api.open.model;

/**
 * Reply of broadcast.countSms: how many SMS one text takes per receiver.
 */
public class CountSmsResp extends BaseResp {

    /**
     * Per receiver: 2 here with 50 receivers means 100 messages in all.
     */
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
