/*
 * Stand-in for the Fyber ads SDK (an ad service, not rebuilt), under the names AdsFyber calls:
 * only the members it calls. Which video is available and what the currency server answers are
 * state a test sets here; callbacks are posted to the main looper.
 */
package com.fyber.b;

/** The virtual currency server's answer: coins earned since the last transaction. */
public class b_2 {
	private final double deltaOfCoins;
	private final String transactionId;
	private final String currencyId;
	private final String currencyName;

	public b_2(double deltaOfCoins, String transactionId, String currencyId, String currencyName) {
		this.deltaOfCoins = deltaOfCoins;
		this.transactionId = transactionId;
		this.currencyId = currencyId;
		this.currencyName = currencyName;
	}

	public double a() {
		return deltaOfCoins;
	}

	public String b() {
		return transactionId;
	}

	public String c() {
		return currencyId;
	}

	public String d() {
		return currencyName;
	}
}
