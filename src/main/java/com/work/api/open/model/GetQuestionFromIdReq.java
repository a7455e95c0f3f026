package com.work.api.open.model;

/**
 * Request of question.getQuestionFromId.
 */
public class GetQuestionFromIdReq extends BaseReq {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
