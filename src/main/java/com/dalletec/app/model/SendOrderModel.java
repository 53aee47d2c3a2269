package com.dalletec.app.model;

/** Reply of a wallet order that was sent. */
public class SendOrderModel {
}
