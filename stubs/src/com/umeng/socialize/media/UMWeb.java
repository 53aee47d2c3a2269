// Stand-in for the Umeng share SDK's UMWeb: keeps the address, title and description of the web page shared.
package com.umeng.socialize.media;

public class UMWeb {
	public final String url;
	public String title, description;

	public UMWeb(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Thumb ignored, unlike UMWeb.
	 */
	public void setThumb(UMImage thumb) {
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
