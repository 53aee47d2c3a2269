package com.dalletec.app.widget;

/**
 * Indicator that follows a ViewFlow's scrolling and also receives its view-switch callbacks.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * 把ViewFlow传递过来。
	 */
	void setViewFlow(ViewFlow view);

	/**
	 * 当viewflow拖动滚动的时候被调用。
	 * 
	 * @param h
	 *            滚动的长度
	 * @param v
	 *            你可以忽略
	 * @param oldh
	 *            原始的长度
	 * @param oldv
	 *            你可以忽略
	 */
	void onScrolled(int h, int v, int oldh, int oldv);
}
