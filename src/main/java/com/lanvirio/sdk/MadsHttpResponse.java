/*
 * Pairs an HTTP status with an optional body stream, which getResponseAsString drains into text.
 */
package com.lanvirio.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MadsHttpResponse {
	private final int status;
	private InputStream responseStream;

	public MadsHttpResponse(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setResponseAsStream(InputStream responseStream) {
		this.responseStream = responseStream;
	}

	public InputStream getResponseAsStream() {
		return responseStream;
	}

	/**
	 * Reads the whole answer as UTF-8; an error response, which has no stream, reads as "".
	 */
	public String getResponseAsString() throws IOException {
		if (responseStream == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = responseStream.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Closed even when a read throws; the field keeps the closed stream, so a later call
			// reads from it again.
			responseStream.close();
		}
		// Decoding once at the end keeps a multi-byte UTF-8 character whole when it spans two
		// 4096-byte reads.
		return out.toString("UTF-8");
	}
}
