// Stand-in for the Hyphenate chat SDK's EMOptions: the app passes the defaults to EMClient.init and sets none.
package com.hyphenate.chat;

public class EMOptions {
}
