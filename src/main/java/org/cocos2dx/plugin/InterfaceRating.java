/*
 * Contract for a rating plugin: string-map setup, rateApp, a debug switch and version strings;
 * PluginType is 7.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceRating {
	public static int PluginType = 7;
	
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	
	public void rateApp();

	public void setDebugMode(boolean debug);
	
	public String getSDKVersion();
	
	public String getPluginVersion();

}
