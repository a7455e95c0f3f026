package com.work.api.open.model;

/**
 * Reply of question.getQuestionFromId; the app reads only its code and message.
 */
public class GetQuestionFromIdResp extends BaseResp {
}
