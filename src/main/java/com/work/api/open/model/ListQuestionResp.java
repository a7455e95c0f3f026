package com.work.api.open.model;

/**
 * Reply of question.listQuestion; the app reads only its code and message.
 */
public class ListQuestionResp extends BaseResp {
}
