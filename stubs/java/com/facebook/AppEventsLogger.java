/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): only the members the plugins
 * call. What the service would answer is state a test sets here; what the code hands it is kept
 * in memory. Asynchronous callbacks are posted to the main looper.
 */
package com.facebook;

import android.content.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
	/** Purchases logged, as "amount currency". */
	public static final List<String> purchases = new ArrayList<String>();
	/** Whether the app's event logging is active (between activateApp and deactivateApp). */
	public static boolean active = false;

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logPurchase(BigDecimal amount, Currency currency) {
		purchases.add(amount.toPlainString() + " " + currency.getCurrencyCode());
	}

	public static void activateApp(Context context) {
		active = true;
	}

	public static void deactivateApp(Context context) {
		active = false;
	}
}
