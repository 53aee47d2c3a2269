package com.dalletec.app.model;

/** Reply of the wallet account form. */
public class WalletTicketModel {
}
