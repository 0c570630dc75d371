/*
 * Contract for an ads plugin: string-map setup, show, cache and hide calls taking string-map
 * options, a debug switch and version strings; PluginType is 1.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceAds {
	
	public static int PluginType = 1;
	
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	
	public void showAds(Hashtable<String, String> adsInfo);
	
	public void cacheAds(Hashtable<String, String> adsInfo);
	
	public void hideAds(Hashtable<String, String> adsInfo);
	
	public void setDebugMode(boolean debug);
	
	public String getSDKVersion();
	
	public String getPluginVersion();
	
}
