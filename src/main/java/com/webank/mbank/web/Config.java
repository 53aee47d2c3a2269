/*
 * Callback that receives a Browser so it can configure it.
 */
package com.webank.mbank.web;

public interface Config {
	void config(Browser browser);
}
