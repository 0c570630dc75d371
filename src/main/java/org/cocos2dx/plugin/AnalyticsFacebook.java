/*
 * Sends in-app purchase events to Facebook's AppEventsLogger, sharing one FacebookWrapper for
 * context setup and version strings. configDeveloperInfo must run before logIAP, because it
 * creates the logger that logIAP uses; the other analytics methods are empty.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import com.facebook.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsFacebook implements InterfaceAnalytics {
    protected static String TAG = "AnalyticsFacebook";
    private boolean debug = false;
    private AppEventsLogger logger;
    /**
     * One shared wrapper instance takes the context and answers both version queries.
     */
    private FacebookWrapper fb = FacebookWrapper.getSharedWrapper();

    public AnalyticsFacebook(Context context) {
        fb.setPluginContext(context);
    }

    @Override public void configDeveloperInfo(Hashtable<String, String> devInfo) {
        // The logger is bound to the activity current at configuration time; devInfo itself is not
        // read.
        logger = AppEventsLogger.newLogger(PluginLifeCycleListeners.getActivity());
    }

    @Override public void startSession(String appKey) {

    }

    @Override public void stopSession() {

    }

    @Override public void setSessionContinueMillis(int interval) {

    }

    @Override public void setCaptureUncaughtException(boolean enabled) {

    }

    @Override public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    @Override public String getSDKVersion() {
        return fb.getSDKVersion();
    }

    @Override public String getPluginVersion() {
        return fb.getPluginVersion();
    }

    @Override public void logError(String errorId, String message) {

    }

    @Override public void logEvent(String eventId) {

    }

    @Override public void logEvent(String eventId, Hashtable<String, String> paramMap) {

    }

    @Override public void logTimedEventBegin(String eventId) {

    }

    @Override public void logTimedEventEnd(String eventId) {

    }

    public void setUserIdentifier(JSONObject params) {

    }

    public void logRevenueTracking(JSONObject params) {

    }

    /**
     * Param1 is the price and Param2 an ISO 4217 currency code. A missing parameter returns before
     * logging, while an unknown code such as "XYZ" makes Currency.getInstance throw
     * IllegalArgumentException, which is not caught here.
     */
    public void logIAP(JSONObject params) {
        System.out.println(params.toString());
        double const_price;
        String const_currency;
        try {
            const_price = params.getDouble("Param1");
            const_currency = params.getString("Param2");
        } catch (JSONException e) {
            System.err.println("No value parameter! Breaking!");
            e.printStackTrace();
            return;
        }
        // BigDecimal.valueOf goes through Double.toString, so a price of 0.99 is sent as exactly
        // 0.99 rather than its long binary expansion.
        logger.logPurchase(BigDecimal.valueOf(const_price),Currency.getInstance(const_currency));
    }
}
