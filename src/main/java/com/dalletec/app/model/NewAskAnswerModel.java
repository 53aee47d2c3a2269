package com.dalletec.app.model;

/** Reply of a new course question. */
public class NewAskAnswerModel {
}
