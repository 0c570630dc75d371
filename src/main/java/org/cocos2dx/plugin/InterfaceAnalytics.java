/*
 * Contract for an analytics plugin: string-map setup, session start and stop, event logging with
 * optional string-map data, timed events opened and closed by calls with the same name, and error
 * logging. It also has a debug switch and version strings. PluginType is 2 and, as an interface
 * field, implicitly static and final.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceAnalytics {
	
	public static int PluginType = 2;
	
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	
    public void startSession(final String appKey);

    public void stopSession();
    
    public void setSessionContinueMillis(final int millis);
    
    public void setCaptureUncaughtException(final boolean isEnabled);
    
    public void logEvent(final String eventName);

    public void logEvent(final String eventName, final Hashtable<String, String> data);

    public void logTimedEventBegin(final String eventName);

    public void logTimedEventEnd(final String eventName);

    public void logError(final String errorId, final String message);
    
    public String getSDKVersion();
    
    public String getPluginVersion();
    
    public void setDebugMode(boolean debug);
}
