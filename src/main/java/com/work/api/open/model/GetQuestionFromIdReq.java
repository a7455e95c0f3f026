package com.work.api.open.model;

/**
 * Request of question.getQuestionFromId.
 */
public class GetQuestionFromIdReq extends BaseReq {
}
