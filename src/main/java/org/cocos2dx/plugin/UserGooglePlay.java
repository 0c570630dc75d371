/*
 * User plugin that forwards every call to the wrapper from GooglePlayWrapper.getInstance(),
 * fetched as each instance is built. The constructor gives the wrapper the Context and this
 * instance through setUserRef. After that, login, logout, profile, session, debug and version
 * calls pass straight through, and isLogined and getSessionID return the wrapper's answers.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import java.util.Hashtable;

/**
 * User plugin over the shared GooglePlayWrapper, whose login and profile results are reported for
 * this plugin.
 */
public class UserGooglePlay implements InterfaceUser {
	protected static final String TAG = "UserGooglePlay";
	private GooglePlayWrapper gp = GooglePlayWrapper.getInstance();

	public UserGooglePlay(Context context) {
		gp.setPluginContext(context);
		gp.setUserRef(this);
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		gp.configDeveloperInfo(cpInfo);
	}

	@Override
	public void login(Hashtable<String, String> info) {
		gp.login(info);
	}

	@Override
	public void logout() {
		gp.logout();
	}

	@Override
	public void getProfile() {
		gp.getProfile();
	}

	@Override
	public boolean isLogined() {
		return gp.isLogined();
	}

	@Override
	public String getSessionID() {
		return gp.getSessionID();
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
