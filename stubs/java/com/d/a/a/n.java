/*
 * Stand-in for the async HTTP client's request parameters. HttpClient never adds any, so a
 * request sent with them carries none.
 */
package com.d.a.a;

public class n {
}
