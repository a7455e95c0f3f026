/*
 * Holds one feedback entry for ApiClient, which sends each field under its getter's name with the
 * shared UserApi fields.
 */
package com.work.api.open.model;

/**
 * Request of feedback.addFeedback.
 */
public class AddFeedbackReq extends BaseReq {

    private Integer type;
    private String content;
    /**
     * pic1 to pic3 are three separate keys, not a list.
     */
    private String pic1;
    private String pic2;
    private String pic3;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }
}
