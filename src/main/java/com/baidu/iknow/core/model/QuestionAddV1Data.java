/*
 * Plain holder for a question id string and a payParam string.
 */
package com.baidu.iknow.core.model;

public class QuestionAddV1Data {

    public String questionId;

    public String payParam;
}
