/*
 * User plugin that forwards its calls to the wrapper from FacebookWrapper.getSharedWrapper(),
 * fetched as each instance is built. The constructor gives the wrapper the Context and this
 * instance through setUserRef. After that, login, logout, profile, permission and query calls pass
 * straight through. isLogined, getSessionID and getAccessToken return whatever the wrapper
 * returns. setDebugMode only stores the flag in this object.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * User plugin over the shared FacebookWrapper, whose login, profile, permission and query
 * results are reported for this plugin.
 */
public class UserFacebook implements InterfaceUser {
    protected static String TAG = "UserFacebook";
    private boolean debug = false;
    private FacebookWrapper fb = FacebookWrapper.getSharedWrapper();

    public UserFacebook(Context context) {
        fb.setPluginContext(context);
        fb.setUserRef(this);
    }

    @Override public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        fb.configDeveloperInfo(cpInfo);
    }

    @Override public void login(Hashtable<String, String> info) {
        fb.login(info);
    }

    @Override public void logout() {
        fb.logout();
    }

    @Override public void getProfile() {
        fb.getProfile();
    }

    @Override public boolean isLogined() {
        return fb.isLogined();
    }

    @Override public String getSessionID() {
        return fb.getSessionID();
    }

    @Override public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    @Override public String getSDKVersion() {
        return fb.getSDKVersion();
    }

    @Override public String getPluginVersion() {
        return fb.getPluginVersion();
    }

    /**
     * The permissions object goes to the wrapper whole; unlike AnalyticsFirebase.logProperty, no
     * fields are read here.
     */
    public void checkAndRequestPermission(JSONObject permissions) {
        fb.checkAndRequestPermission(permissions);
    }

    /**
     * The graph string is passed on unchanged.
     */
    public void runQuery(String graph) {
        fb.runQuery(graph);
    }

    public String getAccessToken() {
        return fb.getAccessToken();
    }
}
