/*
 * Stand-in for the async HTTP client's binary response handler: the whole body as bytes, for
 * responses whose content type matches one of the allowed patterns.
 */
package com.d.a.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import b.a.a.a.e_2;

public abstract class d_2 extends c {
	private final String[] allowedContentTypes;

	public d_2(String[] allowedContentTypes) {
		this.allowedContentTypes = allowedContentTypes;
	}

	/** Success: status and headers of the response, and its body. */
	public abstract void a(int statusCode, e_2[] headers, byte[] responseBody);

	/** Failure: as above, with what went wrong. */
	public abstract void a(int statusCode, e_2[] headers, byte[] responseBody, Throwable error);

	@Override
	void received(final int status, final e_2[] headers, InputStream body, long length)
			throws IOException {
		final byte[] bytes = readAll(body);
		String type = "";
		for (e_2 h : headers) {
			if (h.c().equalsIgnoreCase("Content-Type")) {
				type = h.d();
			}
		}
		for (String allowed : allowedContentTypes) {
			if (type.matches(allowed)) {
				post(new Runnable() {
					@Override
					public void run() {
						a(status, headers, bytes);
					}
				});
				return;
			}
		}
		failed(status, headers, bytes, new IOException("Content type not allowed: " + type));
	}

	@Override
	void failed(final int status, final e_2[] headers, final byte[] body, final Throwable error) {
		post(new Runnable() {
			@Override
			public void run() {
				a(status, headers, body, error);
			}
		});
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
