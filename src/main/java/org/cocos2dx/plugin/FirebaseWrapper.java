/*
 * Bridges Cocos2d-x analytics calls to Firebase Analytics through one shared instance returned by
 * getSharedWrapper. setPluginContext must run first. It stores the context, registers the instance
 * for lifecycle callbacks and obtains the FirebaseAnalytics client. Until then, every method that
 * forwards to Firebase finds that client null and sends nothing. Parameters arrive as string
 * tables or JSON strings and become Firebase events, user properties or the user id, while the
 * push, session and IAP entry points only log.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseWrapper implements InterfaceLifeCycle {
	protected static final String TAG = "FirebaseWrapper";
	private static boolean isInited = false;
	private Context context;
	
	private static AnalyticsFirebase analyticsRef;
	private static FirebaseWrapper mAdapter;
	/**
	 * Null until setPluginContext runs, and each forwarding method checks it, so calls made
	 * earlier are dropped rather than failing.
	 */
	private FirebaseAnalytics mFirebaseAnalytics;

	public String apiKey;
	public String org;
	public String token;
	public String userId;

	protected FirebaseWrapper(){}
	
	public void setPluginContext(Context pContext){
		// Only the first context is kept, and later calls neither replace it nor register the
		// plugin a second time.
		if( this.context == null ){
			this.context = pContext;
			PluginLifeCycleListeners.registerPlugin(this);	
			this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
			}
		}
	  public void setAnalyticsRef(AnalyticsFirebase ref){
	    FirebaseWrapper.analyticsRef = ref;
	  }
	/**
	 * Guarantees a single instance of this class
	 */
	public static FirebaseWrapper getSharedWrapper(){
		// Created on the first request and returned afterwards, so the context and client set
		// through setPluginContext are shared by all callers.
		if( mAdapter == null ){
			mAdapter = new FirebaseWrapper();
		}
		return mAdapter;
	}
	

	  public void configDeveloperInfo(Hashtable<String, String> devInfo) {
	  }
		
	  /**
	   * Marks the plugin as started
	   */
	  public void start() {
		Log.i(TAG, "FirebaseWrapper.start()");	
		isInited = true;
	  }		

	  
	  private boolean debug = false;
	  
	  public void setDebugMode(boolean debug) { this.debug = debug; /* Set instance variable */ }
	
	  public String getSDKVersion() { return "1.1"; /* Firebase analytics */ }
	  
	  public String getPluginVersion() { return "0.1"; }

	  
	public void registerDeviceToken(Context ctx, String deviceToken) {
		Log.i(TAG, "FirebaseWrapper.registerDeviceToken() - not required for Firebase");		
	};
	
	public void startSession(){
	}
	
	public void stopSession(){
	}

	public void logEvent(String eventId){
		Log.i(TAG, "FirebaseWrapper.logEvent() - not implemented without paramMap argument");

	}
	/**
	 * Copies each table entry into a Bundle and sends it as one event named eventId; for example
	 * {l=3, item=sword} becomes putInt(l, 3) and putString(item, sword). A non-numeric value for l
	 * or v makes Integer.parseInt throw NumberFormatException out of this method before anything
	 * is sent.
	 */
	public void logEvent(String eventId, Hashtable<String, String> paramMap){
		Log.i(TAG, "FirebaseWrapper.logEvent()");		
		Bundle bundle = new Bundle();
        for(String key : paramMap.keySet()){
        	String value = paramMap.get(key);
        	// The l case falls through to v, so both keys take the integer path.
        	switch(key){
        		case "l": // integer-valued parameters
        		 case "v": bundle.putInt(key, Integer.parseInt(value)); break;
        		 default: bundle.putString(key, paramMap.get(key));
        		}
        	} 
        if(mFirebaseAnalytics != null){
        	mFirebaseAnalytics.logEvent(eventId, bundle);
        }
	}
	
	public void logProperty(String prop, String val){
		if(mFirebaseAnalytics != null){
			mFirebaseAnalytics.setUserProperty(prop, val);
		}
	}
	
	public void logIAP(JSONObject jsonParams){
		Log.i(TAG, "FirebaseWrapper.logIAP() - not required for Firebase");				
	}
	
	/**
	 * @param intArg
	 */
	public void getChannelMessages(float intArg){
		Log.i(TAG, "FirebaseWrapper.getChannelMessages() - not yet implemnted");				
        Math.round(intArg);
	}
	
	public void enablePushNotification(){
		Log.i(TAG, "FirebaseWrapper.enablePushNotification() - not required for Firebase");				
	};
	
	public void disablePushNotification(){
		Log.i(TAG, "FirebaseWrapper.disablePushNotification() - not required for Firebase");				
	};	
	
	public void trackLoadEvent(String parameters) {
		Log.i(TAG, "FirebaseWrapper.trackLoadEvent() ");
		// Malformed JSON is printed and ignored, and a guid key, when present, becomes the
		// Firebase user id through setUserIdentifier while other keys are ignored.
		try {
			JSONObject jsonParams = new JSONObject(parameters);
			if (jsonParams.has("guid"))
				setUserIdentifier(jsonParams.getString("guid"));
			}
		catch (JSONException e) {
			e.printStackTrace();
		}
		};


	  /** 
	   *  This method sets the Firebase attribution network and URL user properties from the given parameters.
	   *  @param parameters is the parameters of the event sent from Cocos2d-x.
	   */
	  public void trackAdvertiserID(String parameters) {
	      Log.i(TAG, "FirebaseWrapper.trackAdvertiserID()");
	      try {
	    	  // Each key/value pair overwrites the same two user properties, so with several keys
	    	  // only the last one iterated remains, and JSONObject promises no iteration order;
	    	  // for {netA: u1} the network becomes netA and the URL u1.
	    	  if (mFirebaseAnalytics != null) {
	    		  JSONObject jsonParams = new JSONObject(parameters);
	    		  Iterator<String> iterator = jsonParams.keys();
	    		  while(iterator.hasNext()){
	    			 String key = iterator.next();
	    			 mFirebaseAnalytics.setUserProperty("attribution_network", key);
	    			 mFirebaseAnalytics.setUserProperty("attribution_url",   jsonParams.getString(key));
	    		  }
	    	  }
	      } catch (JSONException e) {
	          e.printStackTrace();
	      }
	  };   
	  /**
	   * @param userIdentifier
	   */
	  public void setUserIdentifier(String userIdentifier){
		  // Dropped without any log when setPluginContext has not yet run.
		  if(mFirebaseAnalytics != null){
			mFirebaseAnalytics.setUserId(userIdentifier);
		  }	  
	  }	  

	@Override
	public void onCreate(Bundle savedInstanceState) {} //nothing
	@Override
	public void onStart() {} //nothing
	@Override
	public void onStop() {} //nothing
	@Override
	public void onPause() {} //nothing
	@Override
	public void onResume() {}; //nothing
	@Override
	public void onRestart() {} //nothing
	@Override
	public void onDestroy() {
	}
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}	
	@Override
	public boolean onBackPressed() { return false; }	
	@Override
	public void onSaveInstanceState(Bundle outState) {};	
}
