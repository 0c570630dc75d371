/*
 * Stand-in for the async HTTP client's cookie store: keeps the cookies that responses set in the
 * Context's SharedPreferences, so that another store made for the same Context finds them, and
 * hands back the ones that match a later request's address.
 */
package com.d.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class k {
	private final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
	/** A cookie's address, name, domain and path to "address\nexpiry time or -1\nSet-Cookie line". */
	private final SharedPreferences saved;

	public k(Context context) {
		saved = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		for (Object value : saved.getAll().values()) {
			String[] parts = ((String) value).split("\n", 3);
			long expires = Long.parseLong(parts[1]);
			URI uri = URI.create(parts[0]);
			for (HttpCookie cookie : parse(uri, parts[2])) {
				if (expires >= 0) {
					cookie.setMaxAge(Math.max(0, (expires - now) / 1000));
				}
				cookies.getCookieStore().add(uri, cookie);
			}
		}
	}

	void keep(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
		cookies.put(uri, responseHeaders);
		SharedPreferences.Editor editor = saved.edit();
		for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
			if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
				continue;
			}
			for (String line : header.getValue()) {
				List<HttpCookie> parsed;
				try {
					parsed = parse(uri, line);
				} catch (IllegalArgumentException e) {
					continue; // a malformed line, which CookieManager skips too
				}
				for (HttpCookie cookie : parsed) {
					String key = uri.getHost() + " " + cookie.getName() + " " + cookie.getDomain() + " "
							+ cookie.getPath();
					long maxAge = cookie.getMaxAge();
					if (maxAge == 0) {
						editor.remove(key);
					} else {
						long expires = maxAge < 0 ? -1 : System.currentTimeMillis() + maxAge * 1000;
						editor.putString(key, uri + "\n" + expires + "\n" + line);
					}
				}
			}
		}
		editor.commit();
	}

	/** The cookies of a Set-Cookie line, a missing path given as CookieManager gives it. */
	private static List<HttpCookie> parse(URI uri, String line) {
		List<HttpCookie> parsed = HttpCookie.parse(line);
		String path = uri.getPath();
		int slash = path.lastIndexOf('/');
		path = slash < 0 ? "/" : path.substring(0, slash + 1);
		for (HttpCookie cookie : parsed) {
			if (cookie.getPath() == null) {
				cookie.setPath(path);
			}
		}
		return parsed;
	}

	List<String> forRequest(URI uri) throws IOException {
		List<String> found = cookies.get(uri, Collections.<String, List<String>>emptyMap())
				.get("Cookie");
		return found == null ? Collections.<String>emptyList() : found;
	}
}
