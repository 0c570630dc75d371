/*
 * Stand-in for the async HTTP client's cookie store: keeps the cookies that responses set and
 * hands back the ones that match a later request's address.
 */
package com.d.a.a;

import android.content.Context;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class k {
	private final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

	public k(Context context) {
	}

	void keep(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
		cookies.put(uri, responseHeaders);
	}

	List<String> forRequest(URI uri) throws IOException {
		List<String> found = cookies.get(uri, Collections.<String, List<String>>emptyMap())
				.get("Cookie");
		return found == null ? Collections.<String>emptyList() : found;
	}
}
