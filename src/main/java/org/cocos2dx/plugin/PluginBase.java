package org.cocos2dx.plugin;

import android.util.Log;

/* This class can be used for any methods that are common to a few 
 * plugin classes
 */

public class PluginBase {
	protected static boolean bDebug = false;
	
	/**
	 * Also prints the stack trace, so e must not be null.
	 */
	protected static void LogE(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
		e.printStackTrace();
	}
	
	protected static void LogD(String tag, String msg) {
		if (bDebug) {
			Log.d(tag, msg);
		}
	}
}
