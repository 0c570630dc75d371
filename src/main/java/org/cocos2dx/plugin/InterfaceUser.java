/*
 * Contract for a user plugin: string-map setup, login with string-map info, logout, a profile
 * fetch, login-state and session queries, a debug switch and version strings; PluginType is 5.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceUser {
	
	public static int PluginType = 5;
	
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);

	public void login(Hashtable<String, String> info);
	
	public void logout();
	
	public void getProfile();
	
	public boolean isLogined();
	
	public String getSessionID();
	
	public void setDebugMode(boolean debug);
	
	public String getSDKVersion();
	
	public String getPluginVersion();
	
}
