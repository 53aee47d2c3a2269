/*
 * Combines page, action, info, plugin and theme interfaces into one browser contract.
 */
package com.webank.mbank.web;

public interface Browser extends WePage, WebAction, WebInfo, WebPlugin, WebTheme{




}
