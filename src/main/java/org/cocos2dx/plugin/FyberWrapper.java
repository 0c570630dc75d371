/*
 * Connects Cocos2d-x ad calls to the Fyber SDK for rewarded videos, virtual currency and the offer
 * wall, reporting outcomes to the game as JSON notifications through
 * PlatformActivity.postNotificationJava. One shared instance from getSharedWrapper is given a
 * context, then configDeveloperInfo supplies credentials and starts the SDK, and each resume
 * starts it again. A video takes three steps. requestVideo asks for an ad, the availability
 * callbacks store the returned intent and clear requestInProgress, then showVideo launches it and
 * onActivityResult turns the result into a status and clears videoInProgress. Offer wall and
 * reward queries do not touch those flags.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fyber.d.b_2;
import com.fyber.g.c_2;
import com.fyber.g.d_2;
import com.fyber.g.f;
import com.fyber.g.g;
import com.fyber.g.h;
import com.fyber.utils.a_2;
import com.galritra.PlatformActivity;

import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FyberWrapper implements c_2,InterfaceLifeCycle {
  protected static final String TAG = "FyberWrapper";
  protected static final int OFFERWALL_REQUEST_CODE = 8795;
  protected static final int REWARDED_VIDEO_REQUEST_CODE = 8796;
  /**
   * When true, start declines to initialise the SDK until a userId has been configured.
   */
  public boolean requireUserId = true;
  public String appId;
  public String userId;
  public String secToken;  
  public boolean toastOn = false;
  /**
   * requestVideo only proceeds when both flags are false. requestInProgress is cleared by the
   * availability callbacks, and videoInProgress by the rewarded video's result.
   */
  private boolean requestInProgress = false;
  private boolean videoInProgress = false;
  /**
   * Last status sent by sendOffersAreAvailable, which areOffersAvailable returns.
   */
  private boolean areOffersAvailable;
  private h virtualCurrencyRequester;
  /**
   * Placement of the most recent requestVideo, included in the availability and video status
   * notifications.
   */
  private String placementId;  
  private static boolean isInited = false;
  private Context context;
  private static AdsFyber adRef;
    
  /**
   * Ad intent from the last successful availability callback, null when none is waiting or once it
   * has been launched.
   */
  protected Intent intent;
  
  private static FyberWrapper mAdapter;

  protected FyberWrapper(){}
  
  public void setPluginContext(Context pContext){
		// Only the first context is accepted, which also keeps the listeners from being registered
		// twice; the pause, resume and activity-result listeners are what route onResume and
		// onActivityResult below to this instance.
		if( this.context == null ){
			this.context = pContext;
	        areOffersAvailable = false;
	        a_2.a(true);
	        PluginLifeCycleListeners.registerPlugin(this);
	        PluginLifeCycleListeners.addOnPauseListener(this);
	        PluginLifeCycleListeners.addOnResumeListener(this);
	        PluginLifeCycleListeners.addOnActivityResultListener(this);
			}
		}
  public void setAdsRef(AdsFyber ref){
    FyberWrapper.adRef = ref;
  }
  
  public static FyberWrapper getSharedWrapper(){
      if( mAdapter == null ){
         mAdapter = new FyberWrapper();
      }
      return mAdapter;
   }
  public void configDeveloperInfo(Hashtable<String, String> devInfo) {
	  // isInited is static, so only the first call in the process is used; keys absent from
	  // devInfo keep their current values, and Boolean.parseBoolean turns any toastOn text other
	  // than true, ignoring case, into false.
	  if( !isInited ) { 
	      isInited = true; 

	      if(devInfo.get("appId") != null)
	        appId = devInfo.get("appId");

	      if(devInfo.get("secToken") != null)
	        secToken = devInfo.get("secToken");
	      
	      if(devInfo.get("userId") != null)
		        userId = devInfo.get("userId");
	      
	      if(devInfo.get("toastOn") != null)
		        toastOn = Boolean.parseBoolean(devInfo.get("toastOn"));

	      start();
	  }
  }

  private void start() {
    // Also run on every resume; until a userId is set it only logs, and RuntimeExceptions from the
    // SDK builder are logged rather than propagated.
    if (requireUserId && userId == null) {
      Log.d(TAG, "Set a userId before stating Fyber");
    } else {
    	try {
	      com.fyber.a_2.a(appId, PluginLifeCycleListeners.getActivity())
	        .a(userId)
	        .b(secToken)
	        .a()
	        .b();
		  } catch (RuntimeException e) {
		      Log.d(TAG, e.getLocalizedMessage());
		    }
    }
  }

  private void setIntent(Intent intent) {
    this.intent = intent;
  }

  private void resetIntent() {
    this.intent = null;
  }

  protected boolean isIntentAvailable() {
    return (this.intent != null);
  }

  /**
   * Builds the currency requester used by requestVideo, passing toastOn to the builder; errors
   * post FyberVCDidReceiveFailedWithError and successes FyberVCDidReceiveDeltaOfCoinsResponse.
   */
  private h getVirtualCurrencyRequester(final String virtualCurrency) {
      return h.a(new g() {
	@Override
	public void onError(com.fyber.d.a_2 error) {
	  PlatformActivity.postNotificationJava("FyberVCDidReceiveFailedWithError" 
					, String.format(Locale.US
							, "{ \"errorMessage\":\"%s\" }"
							, error.a())
					);
	}
	@Override
	public void onSuccess(b_2 response) {
	  // deltaOfCoins is formatted with %f, which prints six decimals, so a delta of 5 is written
	  // as 5.000000.
	  PlatformActivity.postNotificationJava("FyberVCDidReceiveDeltaOfCoinsResponse" 
					, String.format(Locale.US
							, "{\"deltaOfCoins\":%f, \"currencyId\":\"%s\", \"currencyName\":\"%s\", \"latestTransactionId\":\"%s\"}"
							, response.a()
							, response.c()
							, response.d()
							, response.b())
					);
	}
	@Override
	public void onRequestError(d_2 error) {
	  PlatformActivity.postNotificationJava("FyberVCDidReceiveFailedWithError" 
					, String.format(Locale.US, "{ \"errorMessage\":\"%s\" }", error.a())
					);
	}
      }).a(this.toastOn).f(virtualCurrency);
  }


    /**
     * Param1 is the placement id and Param2 the currency id; if either is missing the call returns
     * without changing any state, and while a request or video is pending the call is ignored
     * without any notification.
     */
    public void requestVideo(final JSONObject engParams){
    	
        Log.i(TAG, "requestVideo");
    	if (!requestInProgress && !videoInProgress) {
	        	String t = "";
				try {
					t = engParams.getString("Param1");
				} catch (JSONException e) {
					System.err.println("No value parameter! Breaking!");
					e.printStackTrace();
					return;
				}
	        	String n;
	        	try { 
					n = engParams.getString("Param2");
				}
	        	catch (JSONException e) {
					System.err.println("No name parameter!");
					e.printStackTrace();
					return;
					} 
	        // Set only once both parameters are read, so a malformed call does not block every
	        // later request.
	        requestInProgress = true;
    	placementId = t;
    	// The request is built on the main thread with this instance as its listener, so
    	// onAdAvailable, onAdNotAvailable and onRequestError below receive the answer.
    	final FyberWrapper _mAdapter = this;
    	final String currencyID = n;
        PluginWrapper.runOnMainThread(new Runnable(){
    		@Override
    		public void run(){	
	        f.a(_mAdapter)
	                .a(_mAdapter.getVirtualCurrencyRequester(currencyID))
	                .b(placementId) 
	                .a(PluginLifeCycleListeners.getActivity()); 
    	  
    	}});  	
    	}
    }
  
  

  @Override
  public void onAdAvailable(Intent intent) {
    Log.d(TAG, "on Ad available");
    // A null intent is handled like an unavailable ad with reason UNKNOWN, so requestInProgress is
    // cleared on every path.
    if (intent != null) {
      setIntent(intent);
      sendOffersAreAvailable (true, placementId, false);
      requestInProgress = false;
    } else { 
      onAdNotAvailable(com.fyber.ads.b_2.UNKNOWN);
    }
  }

  @Override
  public void onAdNotAvailable(com.fyber.ads.b_2 reason) {
    Log.d(TAG, "ad not available");
    resetIntent();
    sendOffersAreAvailable (false, placementId, false);
    requestInProgress = false;
  }

  @Override
  public void onRequestError(d_2 error) {
    Log.d(TAG, "onRequestError");
    resetIntent();
    sendOffersAreAvailable (false, placementId, false);
    requestInProgress = false;
  }

  /**
   * Values are sent as quoted strings rather than JSON booleans; for true, placement p1 and false
   * the payload is {"areOffersAvailable":"true", "placementId":"p1",
   * "isFromShowingVideo":"false"}.
   */
  public void sendOffersAreAvailable (boolean status, String placementId, boolean isFromShowingVideo) {
    areOffersAvailable = status;
    String stringStatus = status ? "true" : "false";
    String stringIsFromShowingVideo = isFromShowingVideo ? "true" : "false";
    PlatformActivity.postNotificationJava("FyberBrandEngageClientAreOffersAvailable" 
			, String.format(Locale.US, "{\"areOffersAvailable\":\"%s\", \"placementId\":\"%s\", \"isFromShowingVideo\":\"%s\"}", stringStatus, placementId, stringIsFromShowingVideo)
			); 
  }

  public void showVideo(final String placementId) {
    Log.i(TAG, "showVideo");
    // Without a stored intent nothing is launched; status 3 is posted and requestInProgress is
    // cleared instead.
    if (this.intent != null) {
      videoInProgress = true;
      // Held in a final local so the runnable launches the intent present at this call, even if a
      // callback replaces the field before it runs.
      final Intent internalIntent = this.intent;
      PluginWrapper.runOnMainThread(new Runnable(){
		@Override
		public void run() {
	          if (internalIntent != null) {
        	    PluginLifeCycleListeners.getActivity().startActivityForResult(internalIntent, REWARDED_VIDEO_REQUEST_CODE);
	            // Clearing the intent means each fetched ad is launched once, and another
	            // requestVideo is needed for the next.
	            resetIntent();
	            sendOffersAreAvailable (false, placementId, true);
	          }
		}});
    } else {
      PlatformActivity.postNotificationJava("FyberBrandEngageClientDidChangeStatus" 
                       , String.format(Locale.US, "{\"status\":%d, \"placementId\":\"%s\"}", 3, this.placementId) // 3 means error
		       );
    requestInProgress = false;
    }
  }
  /**
   * Queries the given currency at once for the current activity, posting the same notifications as
   * getVirtualCurrencyRequester but without passing toastOn and without touching the video flags.
   */
  public void requestRewards(final String currencyID) {
    Log.i(TAG, "requestRewards:"+currencyID);
    h virtualCurrencyRequester = h.a(
	new g() {
	  @Override
	  public void onError(com.fyber.d.a_2 error) {
	    PlatformActivity.postNotificationJava("FyberVCDidReceiveFailedWithError" 
	    		, String.format(Locale.US, "{ \"errorMessage\":\"%s\" }", error.a()));
	  }
	  @Override
	  public void onSuccess(b_2 response) {
	    PlatformActivity.postNotificationJava("FyberVCDidReceiveDeltaOfCoinsResponse" 
			 , String.format(Locale.US, "{\"deltaOfCoins\":%f, \"currencyId\":\"%s\", \"currencyName\":\"%s\", \"latestTransactionId\":\"%s\"}"
					 , response.a(), response.c(), response.d(), response.b()));
	  }
	  @Override
	  public void onRequestError(d_2 error) {
	    PlatformActivity.postNotificationJava("FyberVCDidReceiveFailedWithError", 
	    		String.format(Locale.US, "{ \"errorMessage\":\"%s\" }", error.a()));
	  }
	}
    ).f(currencyID);

    virtualCurrencyRequester.a(PluginLifeCycleListeners.getActivity());
  }
  
  public void showOfferWall(JSONObject params) {
    Log.i(TAG, "showOfferWall");    
    // useNotch stays true if either parameter is missing, since the first failing getBoolean skips
    // the rest of the block.
    boolean useNotch = true;
	try {
		 params.getBoolean("Param1");
	     useNotch = params.getBoolean("Param2");		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	

    com.fyber.g.b_2.a(new c_2() {
        @Override
        public void onRequestError(d_2 error) {
          Log.d(TAG, "Something went wrong with the request: " + error.a());
        }
		@Override
		public void onAdAvailable(Intent intent) {
			  Log.d(TAG, "Offers are available");
			  // Posts FyberOfferwallClosed with status 0, then opens the wall under
			  // OFFERWALL_REQUEST_CODE.
			  PlatformActivity.postNotificationJava("FyberOfferwallClosed" 
	    		, String.format(Locale.US, "{\"status\":0}"));
			  PluginLifeCycleListeners.getActivity().startActivityForResult(intent, OFFERWALL_REQUEST_CODE);				
		}
		@Override
		public void onAdNotAvailable(com.fyber.ads.b_2 reason) {
			  Log.d(TAG, "No ad available");
		}
      }).a(useNotch).a(PluginLifeCycleListeners.getActivity());;

      
  }
  /**
   * Returns the last status sent by sendOffersAreAvailable without consulting the argument, so the
   * answer reflects the most recent request.
   */
  public boolean areOffersAvailable(String placementId) {
    Log.i(TAG, "areOffersAvailable");
    return areOffersAvailable;
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {} //nothing
  @Override
  public void onStart() {} //nothing
  @Override
  public void onStop() {} //nothing
  @Override
  public void onPause() {
	// nothing
  }
  @Override
  public void onResume() {
	// start runs on the main thread on every resume, using the credentials already stored.
	PluginWrapper.runOnMainThread(new Runnable(){
	@Override
	public void run(){
			  FyberWrapper.this.start();
		}});	
  };

  @Override
  public void onRestart() {} //nothing
  @Override
  public void onDestroy() {
  }
  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only an OK rewarded-video result is handled and returns true, and every other result returns
    // false.
    if (resultCode == PlatformActivity.RESULT_OK && requestCode == REWARDED_VIDEO_REQUEST_CODE) {
      // ENGAGEMENT_STATUS is mapped twice: CLOSE_FINISHED goes 0 then 1, CLOSE_ABORTED 1 then 2,
      // ERROR 2 then 3, and any other value -1 then 0. A finished video therefore posts status 1,
      // and 3 matches the error status showVideo posts when it has no intent.
      int engagementStatus = -1;
      String videoResult = data.getStringExtra("ENGAGEMENT_STATUS");
      switch (videoResult)
      {
        case "CLOSE_FINISHED":
          engagementStatus = 0;
          break;

        case "CLOSE_ABORTED":
          engagementStatus = 1;
          break;

        case "ERROR":
          engagementStatus = 2;
          break;
      }
      switch (engagementStatus) {
      case 0:
	Log.i(TAG, "The video has finished after completing. The user will be rewarded.");
	engagementStatus = 1;
	break;
      case 1:
	Log.i(TAG, "The video has finished before completing. The user might have aborted it, either explicitly (by tapping the close button) or implicitly (by switching to another app) or it was interrupted by an asynchronous event like an incoming phone call.");
	engagementStatus = 2;
	break;
      case 2:
	Log.i(TAG, "The video was interrupted or failed to play due to an error.");
	engagementStatus = 3;
	break;
      default:
	engagementStatus = 0;
	break;
      }
      PlatformActivity.postNotificationJava("FyberBrandEngageClientDidChangeStatus" 
			   , String.format(Locale.US, "{\"status\":%d, \"placementId\":\"%s\"}", engagementStatus, placementId)
			   );
      videoInProgress = false;
    } else {
      if (requestCode == REWARDED_VIDEO_REQUEST_CODE) {
        // A video left without OK, such as one the user backs out of, ends playback too.
        videoInProgress = false;
      }
      // An OK offer wall result is only logged.
      if (resultCode == PlatformActivity.RESULT_OK && requestCode == OFFERWALL_REQUEST_CODE) {
    	Log.i(TAG, "showOfferWall intent");
      }
      return false;
    }
    return true;
  }
  @Override
  public boolean onBackPressed() { return false; }
  @Override
  public void onSaveInstanceState(Bundle outState) {};
  public String getSDKVersion(){
    return "8.0.0";
  }
  
  public String getPluginVersion() { return "0.2"; }  
  
  private boolean debug = false;
  
  public void setDebugMode(boolean debug) { this.debug = debug; /* Set instance variable */ }
  
}
