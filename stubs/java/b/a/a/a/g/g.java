/*
 * Stand-in for the HTTP library's string entity: a request body of text, sent as UTF-8.
 */
package b.a.a.a.g;

import java.io.UnsupportedEncodingException;

public class g {
	private final byte[] content;

	public g(String text) throws UnsupportedEncodingException {
		content = text == null ? new byte[0] : text.getBytes("UTF-8");
	}

	public byte[] getContent() {
		return content;
	}
}
