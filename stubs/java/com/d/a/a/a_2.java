/*
 * Stand-in for the async HTTP client, under the names HttpClient calls. Real HTTP with
 * java.net.HttpURLConnection on a background thread: request headers and body are sent, the
 * status, headers and body go to the handler (2xx to success, anything else or an I/O error with
 * status 0 to failure), and the cookie store, once set, gets the response cookies and sends them
 * on later requests.
 */
package com.d.a.a;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import b.a.a.a.e_2;
import b.a.a.a.g.g;
import b.a.a.a.k.b_2;

public class a_2 {
	private k cookieStore;

	/** Sets the cookie store. */
	public void a(k store) {
		cookieStore = store;
	}

	/** GET. */
	public void a(Context context, String url, e_2[] headers, n params, c handler) {
		send("GET", url, headers, null, null, handler);
	}

	/** POST with a body. */
	public void a(Context context, String url, e_2[] headers, g entity, String contentType,
			c handler) {
		send("POST", url, headers, entity, contentType, handler);
	}

	/** PUT with a body. */
	public void b(Context context, String url, e_2[] headers, g entity, String contentType,
			c handler) {
		send("PUT", url, headers, entity, contentType, handler);
	}

	/** DELETE. */
	public void b(Context context, String url, e_2[] headers, n params, c handler) {
		send("DELETE", url, headers, null, null, handler);
	}

	private void send(final String method, final String url, final e_2[] headers,
			final g entity, final String contentType, final c handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					exchange(method, url, headers, entity, contentType, handler);
				} catch (IOException e) {
					handler.failed(0, new e_2[0], null, e);
				}
			}
		}, "http-" + method).start();
	}

	private void exchange(String method, String url, e_2[] headers, g entity,
			String contentType, c handler) throws IOException {
		URI uri = URI.create(url);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		for (e_2 header : headers) {
			connection.addRequestProperty(header.c().trim(), header.d().trim());
		}
		if (cookieStore != null) {
			for (String cookie : cookieStore.forRequest(uri)) {
				connection.addRequestProperty("Cookie", cookie);
			}
		}
		if (entity != null) {
			if (contentType != null) {
				connection.setRequestProperty("Content-Type", contentType);
			}
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(entity.getContent());
			out.close();
		}
		int status = connection.getResponseCode();
		Map<String, List<String>> fields = connection.getHeaderFields();
		if (cookieStore != null) {
			cookieStore.keep(uri, fields);
		}
		List<e_2> received = new ArrayList<e_2>();
		for (Map.Entry<String, List<String>> field : fields.entrySet()) {
			if (field.getKey() != null) {
				for (String value : field.getValue()) {
					received.add(new b_2(field.getKey(), value));
				}
			}
		}
		e_2[] responseHeaders = received.toArray(new e_2[0]);
		if (status >= 200 && status < 300) {
			InputStream body = connection.getInputStream();
			try {
				handler.received(status, responseHeaders, body, connection.getContentLengthLong());
			} finally {
				body.close();
			}
		} else {
			InputStream error = connection.getErrorStream();
			byte[] body = error == null ? null : d_2.readAll(error);
			handler.failed(status, responseHeaders, body,
					new IOException("HTTP status " + status));
		}
		connection.disconnect();
	}
}
