/*
 * Stand-in for the HTTP library's header type, under the name HttpClient calls: c() is the name,
 * d() the value.
 */
package b.a.a.a;

public interface e_2 {
	String c();

	String d();
}
