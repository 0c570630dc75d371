/*
 * Social plugin that forwards every call to the wrapper from GooglePlayWrapper.getInstance(),
 * fetched as each instance is built. The constructor gives the wrapper the Context and this
 * instance through setSocialRef. After that, score, leaderboard, achievement, debug and version
 * calls pass straight through with their arguments unchanged.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import java.util.Hashtable;

/**
 * Social plugin over the shared GooglePlayWrapper, whose achievement, score and leaderboard
 * results are reported for this plugin.
 */
public class SocialGooglePlay implements InterfaceSocial {
	protected static final String TAG = "SocialGooglePlay";
	private GooglePlayWrapper gp = GooglePlayWrapper.getInstance();

	public SocialGooglePlay(Context context) {
		gp.setPluginContext(context);
		gp.setSocialRef(this);
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		gp.configDeveloperInfo(cpInfo);
	}

	/**
	 * The score is a long and is forwarded as it is, with no range check here.
	 */
	@Override
	public void submitScore(String leaderboardID, long score) {
		gp.submitScore(leaderboardID, score);
	}

	@Override
	public void showLeaderboard(String leaderboardID) {
		gp.showLeaderboard(leaderboardID);
	}

	@Override
	public void submitAchievement(Hashtable<String, String> achInfo) {
		gp.submitAchievement(achInfo);
	}

	@Override
	public void showAchievements() {
		gp.showAchievements();
	}

	@Override
	public void resetAchievements() {
		gp.resetAchievements();
	}

	@Override
	public void setDebugMode(boolean debug) {
		gp.setDebugMode(debug);
	}

	@Override
	public String getSDKVersion() {
		return gp.getSDKVersion();
	}

	@Override
	public String getPluginVersion() {
		return gp.getPluginVersion();
	}
}
