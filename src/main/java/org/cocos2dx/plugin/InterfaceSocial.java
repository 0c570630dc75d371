/*
 * Contract for a social plugin: string-map setup, leaderboard score submission and display,
 * achievement submit, display and reset, a debug switch and version strings; PluginType is 6.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceSocial {
	
	public static int PluginType = 6;
	
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	
	public void submitScore(String leaderboardID, long score);
	
	public void showLeaderboard(String leaderboardID);
	
	public void submitAchievement(Hashtable<String, String> achInfo);
	
	public void showAchievements();
	
	public void resetAchievements();
	
	public void setDebugMode(boolean debug);
	
	public String getSDKVersion();
	
	public String getPluginVersion();
	
}
