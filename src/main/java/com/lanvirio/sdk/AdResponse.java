/*
 * Carries one ad answer as plain fields with no checks; AdResponseXmlParser creates it, presets
 * the result to ERROR and switches it to OK when it meets an ad element.
 */
package com.lanvirio.sdk;

/**
 * The server's answer: result "OK" with the ad's urls, or "MADSNOAD" / "ERROR".
 */
public class AdResponse {
	/**
	 * Null until setResult is called.
	 */
	private String result;
	private String imageUrl;
	private String clickUrl;
	private String trackingPixelUrl;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getTrackingPixelUrl() {
		return trackingPixelUrl;
	}

	public void setTrackingPixelUrl(String trackingPixelUrl) {
		this.trackingPixelUrl = trackingPixelUrl;
	}
}
