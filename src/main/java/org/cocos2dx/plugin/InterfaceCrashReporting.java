/*
 * Contract for a crash-reporting plugin: string-map setup, breadcrumbs, key-value user metadata, a
 * debug switch and version strings; PluginType is 8.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceCrashReporting {
	
	public static int PluginType = 8;
	
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	
	public void setDebugMode(boolean debug);
	
	public String getSDKVersion();
	
	public String getPluginVersion();
	
	public void leaveBreadcrumb(String breadcrumb);
	
	public void setUserMetadata(String key, String value);
}
