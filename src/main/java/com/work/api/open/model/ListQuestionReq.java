package com.work.api.open.model;

/**
 * Request of question.listQuestion.
 */
public class ListQuestionReq extends BaseReq {
}
