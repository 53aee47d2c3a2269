package com.dalletec.app.model;

/** Details of a live course the user applied for. */
public class LiveInfoModel {
}
