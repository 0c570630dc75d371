/*
 * Stand-in for the HTTP library's plain header: a name and a value.
 */
package b.a.a.a.k;

import b.a.a.a.e_2;

public class b_2 implements e_2 {
	private final String name;
	private final String value;

	public b_2(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String c() {
		return name;
	}

	@Override
	public String d() {
		return value;
	}
}
