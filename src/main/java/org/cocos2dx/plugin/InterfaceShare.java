/*
 * Contract for a share plugin: string-map setup, share, message and request calls taking
 * string-map details, a friends query, a debug switch and version strings; PluginType is 4.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceShare {
	
	public static int PluginType = 4;
	
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	
	public void share(Hashtable<String, String> devInfo);
	
	public void sendMessage(Hashtable<String, String> devInfo);
	
	public void sendRequest(Hashtable<String, String> devInfo);
	
	public void getFriends();
	
	public void setDebugMode(boolean debug);
	
	public String getSDKVersion();
	
	public String getPluginVersion();
	
}
