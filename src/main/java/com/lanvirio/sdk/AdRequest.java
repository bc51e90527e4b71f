package com.lanvirio.sdk;

/**
 * What an ad is asked for: the zone (publisher id) with its secret, the largest size
 * that fits, and whether the device's location and id may go with the request.
 */
public class AdRequest {
	private String type;
	private String publisherId;
	private String secret;
	private boolean useLocation;
	private boolean useUdid;
	private float scale = 1.0f;
	private int width;
	private int height;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPublisherId() {
		return publisherId;
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public boolean isUseLocation() {
		return useLocation;
	}

	public void setUseLocation(boolean useLocation) {
		this.useLocation = useLocation;
	}

	public boolean isUseUdid() {
		return useUdid;
	}

	public void setUseUdid(boolean useUdid) {
		this.useUdid = useUdid;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
