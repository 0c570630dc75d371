/*
 * Share plugin that forwards its calls to the wrapper from FacebookWrapper.getSharedWrapper(),
 * fetched as each instance is built. The constructor gives the wrapper the Context and this
 * instance through setShareRef. After that, share, message, request and friends calls pass their
 * arguments on unchanged. The debug flag is kept in this object and is not sent to the wrapper.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import java.util.Hashtable;

/**
 * Share plugin over the shared FacebookWrapper, whose share, request, message and friends
 * results are reported for this plugin.
 */
public class ShareFacebook implements InterfaceShare {
    protected static String TAG = "ShareFacebook";
    private boolean debug = false;
    private FacebookWrapper fb = FacebookWrapper.getSharedWrapper();

    /**
     * This single-Context constructor is the one PluginWrapper.initPlugin finds by reflection.
     */
    public ShareFacebook(Context context) {
        fb.setPluginContext(context);
        fb.setShareRef(this);
    }

    @Override public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
        fb.configDeveloperInfo(cpInfo);
    }

    @Override public void share(Hashtable<String, String> devInfo) {
        fb.share(devInfo);
    }

    @Override public void sendMessage(Hashtable<String, String> devInfo) {
        fb.sendMessage(devInfo);
    }

    @Override public void sendRequest(Hashtable<String, String> devInfo) {
        fb.sendRequest(devInfo);
    }

    @Override public void getFriends() {
        fb.getFriends();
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
}
