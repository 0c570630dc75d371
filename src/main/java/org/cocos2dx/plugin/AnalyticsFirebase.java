/*
 * Analytics plugin that passes each call on to the wrapper returned by
 * FirebaseWrapper.getSharedWrapper(), which every instance fetches as it is built. The constructor
 * hands that wrapper the plugin's Context and this instance, and the calls after that forward
 * their arguments as given. logProperty is the one method that unpacks its input: it reads two
 * named strings from a JSON object before forwarding them.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics plugin over the shared FirebaseWrapper. Calls with two values arrive from the game as
 * a JSON object of Param1 and Param2, as for the other plugins.
 */
public class AnalyticsFirebase implements InterfaceAnalytics {
    protected static String TAG = "AnalyticsFirebase";
    /**
     * Field initializers run before the constructor body, so fw is already set when the
     * constructor uses it.
     */
    private FirebaseWrapper fw = FirebaseWrapper.getSharedWrapper();

    /**
     * PluginWrapper.initPlugin looks up a constructor taking a single Context by reflection, so
     * the native side can build this plugin only through this signature.
     */
    public AnalyticsFirebase(Context context) {
        fw.setPluginContext(context);
        fw.setAnalyticsRef(this);
    }

    @Override public void configDeveloperInfo(Hashtable<String, String> devInfo) {
        fw.configDeveloperInfo(devInfo);
    }

    /**
     * appKey is not passed on, because the wrapper's startSession takes no arguments.
     */
    @Override public void startSession(String appKey) {
        fw.startSession();
    }

    @Override public void stopSession() {
        fw.stopSession();
    }

    @Override public void setSessionContinueMillis(int interval) {

    }

    @Override public void setCaptureUncaughtException(boolean enabled) {

    }

    @Override public void setDebugMode(boolean debug) {
        fw.setDebugMode(debug);
    }

    @Override public String getSDKVersion() {
        return fw.getSDKVersion();
    }

    @Override public String getPluginVersion() {
        return fw.getPluginVersion();
    }

    @Override public void logError(String errorId, String message) {

    }

    @Override public void logEvent(String eventId) {
        fw.logEvent(eventId);
    }

    @Override public void logEvent(String eventId, Hashtable<String, String> paramMap) {
        fw.logEvent(eventId, paramMap);
    }

    @Override public void logTimedEventBegin(String eventId) {

    }

    @Override public void logTimedEventEnd(String eventId) {

    }

    public void logProperty(JSONObject params) {
        try {
            // Param1 and Param2 go to the wrapper in that order; for example
            // {"Param1":"level","Param2":"3"} becomes fw.logProperty("level", "3").
            fw.logProperty(params.getString("Param1"), params.getString("Param2"));
        } catch (JSONException e) {
            System.err.println("No property parameter! Breaking!");
            e.printStackTrace();
        }
    }

    /**
     * The parameters string is forwarded unchanged, with no parsing here.
     */
    public void trackLoadEvent(String parameters) {
        fw.trackLoadEvent(parameters);
    }

    public void trackAdvertiserID(String parameters) {
        fw.trackAdvertiserID(parameters);
    }

    public void setUserIdentifier(String userIdentifier) {
        fw.setUserIdentifier(userIdentifier);
    }
}
