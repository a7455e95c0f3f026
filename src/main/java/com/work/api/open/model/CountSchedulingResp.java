package com.work.api.open.model;

/**
 * Reply of scheduling.countScheduling: the number of tasks.
 */
public class CountSchedulingResp extends BaseResp {

    /**
     * As an int, a reply without data reads as 0 tasks.
     */
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
