/*
 * Connects a rewarded-video ad SDK to the game through the plugin interfaces and reports every
 * outcome as a JSON notification posted with PlatformActivity.postNotificationJava. The first
 * configDeveloperInfo call stores the credentials and runs startup on the main thread, and every
 * later onResume runs startup again. requestVideo starts an ad request, and its callbacks store or
 * clear the ad Intent. showVideo launches that Intent for a result, and onActivityResult turns the
 * outcome into a status notification. Two shared flags, requestInProgress and videoInProgress,
 * stop a new request while one is pending or a video is playing.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fyber.a_2;
import com.fyber.b.b_2;
import com.fyber.f.c_2;
import com.fyber.f.d_2;
import com.fyber.f.f_2;
import com.fyber.f.g;
import com.fyber.f.h;
import com.galritra.PlatformActivity;

import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * requestVideo passes this object to f_2.a as its callback, and the overridden ad callbacks below
 * end that request by clearing requestInProgress.
 */
public class AdsFyber implements c_2, InterfaceAds,
        InterfaceLifeCycle
{
    protected static final String TAG = "AdsFyber";

    /**
     * onActivityResult matches this code so that it reacts only to the result of the activity that
     * showVideo started.
     */
    protected static final int REWARDED_VIDEO_REQUEST_CODE = 8796;
    /**
     * Holds the ad Intent delivered by onAdAvailable; null means no ad is ready to show. It is
     * cleared once shown and whenever a request fails or finds no ad.
     */
    protected Intent intent;
    private boolean debug = false;
    /**
     * Guards configDeveloperInfo so that the credentials and the startup call are taken only from
     * the first call.
     */
    private boolean isInited = false;
    private String secToken;
    private String userId;
    private String appId;
    private boolean toastOn = false;
    /**
     * Placement of the latest requestVideo call; the availability and status notifications report
     * this field, so they always name the most recent request.
     */
    private String placementId;
    private boolean requestInProgress = false;
    private boolean videoInProgress = false;
    /**
     * Last status passed to sendOffersAreAvailable, returned by areOffersAvailable without a new
     * SDK query.
     */
    private boolean areOffersAvailable;

    public AdsFyber(Context context) {
        setPluginContext(context);
    }

    /**
     * Registration with the lifecycle listeners is what routes onPause, onResume and
     * onActivityResult to this object, including the video result.
     */
    public void setPluginContext(Context context) {
        PluginLifeCycleListeners.registerPlugin(this);
        PluginLifeCycleListeners.addOnPauseListener(this);
        PluginLifeCycleListeners.addOnResumeListener(this);
        PluginLifeCycleListeners.addOnActivityResultListener(this);
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> devInfo)
    {
        if (!isInited)
        {
            isInited = true;
            areOffersAvailable = false;
            appId = devInfo.get("appId");
            secToken = devInfo.get("secToken");
            userId = devInfo.get("userId");
            // toastOn changes only when the key is present; Boolean.parseBoolean gives true just
            // for "true" in any case, so "yes" leaves it false.
            if (devInfo.get("toastOn") != null) {
                toastOn = Boolean.parseBoolean(devInfo.get("toastOn"));
            }
            // Calling onResume here runs startup on the main thread right after the credentials
            // are stored.
            onResume();
        }
    }

    private void startup() {
        try {
            // Chains appId with the current activity, then userId and secToken, on a_2.
            a_2.a(appId, PluginLifeCycleListeners.getActivity())
                    .a(userId)
                    .b(secToken)
                    .a()
                    .b();
        }
        catch (final RuntimeException e)
        {
            // A RuntimeException from startup is only logged, so a failed start does not escape
            // from the main-thread runnable.
            Log.d(TAG, e.getLocalizedMessage());
        }
    }

    private void setIntent(Intent intent) {
        this.intent = intent;
    }

    private void resetIntent() {
        this.intent = null;
    }

    protected boolean isIntentAvailable() {
        return !(null == this.intent);
    }

    /**
     * Builds a requester for the given currency id, passing toastOn through a(...). The error and
     * request-error outcomes post the same failure notification, and success posts the coin delta.
     */
    private h getVirtualCurrencyRequester(String currencyID){
        return h.a(new g() {
            @Override
            public void onError(com.fyber.b.a_2 error) {
                PlatformActivity.postNotificationJava("FyberVCDidReceiveFailedWithError",
                        String.format(Locale.US,
                                "{ \"errorMessage\":\"%s\" }",
                                error.a()));
            }

            @Override
            public void onSuccess(b_2 response){

                // Locale.US keeps '.' as the decimal separator in the %f delta, so 5 coins become
                // 5.000000 on every device.
                PlatformActivity.postNotificationJava("FyberVCDidReceiveDeltaOfCoinsResponse",
                        String.format(Locale.US,
                                "{\"deltaOfCoins\":%f, \"currencyId\":\"%s\", \"currencyName\":\"%s\", \"latestTransactionId\":\"%s\"}",
                                response.a(), response.c(), response.d(), response.b()));
            }

            @Override
            public void onRequestError(d_2 requestError) {
                PlatformActivity.postNotificationJava("FyberVCDidReceiveFailedWithError",
                        String.format(Locale.US,
                                "{ \"errorMessage\":\"%s\" }",
                                requestError.a()));
            }
        }).a(toastOn).f(currencyID);
    }

    /**
     * Param1 is taken as the placement and Param2 as the currency id. Calls made while a request
     * or video is in progress are ignored without notice.
     */
    public void requestVideo(JSONObject devInfo) {
        Log.i(TAG, "requestVideo");
        if (!requestInProgress && !videoInProgress) {
            String value;
            try {
                value = devInfo.getString("Param1");
            } catch (JSONException e) {
                System.err.println("No value parameter! Breaking!");
                e.printStackTrace();
                return;
            }

            final String currencyIDF;

            try {
                currencyIDF= devInfo.getString("Param2");
            } catch (JSONException e) {
                System.err.println("No name parameter!");
                e.printStackTrace();
                return;
            }
            // Set only once both parameters are read, so a malformed call does not block every
            // later request.
            requestInProgress = true;
            placementId = value;
            final AdsFyber callback =this;
            // The SDK request is built and sent on the main thread with the current activity.
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    f_2.a(callback)
                            .a(getVirtualCurrencyRequester(currencyIDF))
                            .b(placementId)
                            .a(PluginLifeCycleListeners.getActivity());
                }
            });
        }
    }

    @Override
    public void onAdAvailable(Intent intent) {
        Log.d(TAG, "on Ad available");
        setIntent(intent);
        // isFromShowingVideo false marks this as a request result rather than the change that
        // follows showing a video.
        sendOffersAreAvailable(true, placementId, false);
        requestInProgress = false;
    }

    @Override
    public void onAdNotAvailable(com.fyber.ads.a_2 adFormat) {
        Log.d(TAG, "ad not available");
        resetIntent();
        sendOffersAreAvailable(false, placementId, false);
        requestInProgress = false;
    }

    @Override
    public void onRequestError(d_2 requestError) {
        // Unlike onAdNotAvailable, no availability notification is posted here; only the Intent
        // and the request flag are reset.
        Log.d(TAG, "onRequestError");
        resetIntent();
        requestInProgress = false;
    }

    /**
     * Caches the status, then posts it. All three values go out as quoted strings, so status true
     * is sent as "true" rather than a JSON boolean.
     */
    public void sendOffersAreAvailable(boolean status, String placementId, boolean isFromShowingVideo)
    {
        areOffersAvailable = status;
        String statusString = status ? "true" : "false";
        String fromShowingVideo = isFromShowingVideo ? "true" : "false";

        PlatformActivity.postNotificationJava("FyberBrandEngageClientAreOffersAvailable",
        String.format(Locale.US,
                "{\"areOffersAvailable\":\"%s\", \"placementId\":\"%s\", \"isFromShowingVideo\":\"%s\"}",
                statusString, placementId, fromShowingVideo));
    }

    /**
     * placementID is used only in the notification sent after launch; the Intent shown is
     * whichever ad the latest request stored.
     */
    public void showVideo(final String placementID) {
        Log.i(TAG, "showVideo");
        // This is set before the main-thread hop, so requestVideo is blocked at once. The video's
        // result clears it, or the hop itself when there is no ad to show.
        videoInProgress = true;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isIntentAvailable()) {
                    PluginLifeCycleListeners.getActivity().startActivityForResult(intent, REWARDED_VIDEO_REQUEST_CODE);
                    // Clearing the Intent after launch means each ad can be shown once, and the
                    // notification tells the game that offers are gone until the next request.
                    resetIntent();
                    sendOffersAreAvailable(false, placementID, true);
                } else {
                    videoInProgress = false;
                }
            }
        });
    }

    /**
     * Returns the cached flag whatever placementID is passed.
     */
    public boolean areOffersAvailable(String placementID)
    {
        Log.i(TAG, "areOffersAvailable");
        return areOffersAvailable;
    }

    @Override
    public void cacheAds(Hashtable<String, String> cpInfo)
    {
        Log.i(TAG, "cacheAds not available");
    }

    @Override
    public void showAds(Hashtable<String, String> cpInfo)
    {
        Log.i(TAG, "showAds not available");
    }

    @Override
    public void hideAds(Hashtable<String, String> cpInfo)
    {
        Log.i(TAG, "hideAds not available");
    }

    @Override
    public void setDebugMode(boolean debug)
    {
        // Only stored; no other method here reads debug.
        this.debug = debug;
    }

    /**
     * Query the SDK's version.
     * @return The SDK's version
     */
    @Override
    public String getSDKVersion()
    {
        return "8.0.0";
    }

    /**
     * Query the plugin's version.
     * @return The plugin's version
     */
    @Override
    public String getPluginVersion() {
        return "0.2";
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent result) {
        boolean isHandled = false;
        // Only an OK result for the video request code posts a status; an engagement status
        // outside the three cases below is sent as 0.
        if (resultCode == Activity.RESULT_OK && requestCode == REWARDED_VIDEO_REQUEST_CODE) {
            String engagementStatus = result.getStringExtra("ENGAGEMENT_STATUS");
            // "CLOSE_FINISHED" becomes 1, "CLOSE_ABORTED" becomes 2, "ERROR" becomes 3. Any other
            // string posts status 0.
            int status = 0;
            switch (engagementStatus) {
                case "CLOSE_FINISHED":
                    status = 1;
                    Log.i(TAG,
                            "The video has finished after completing. The user will be rewarded.");
                    break;
                case "CLOSE_ABORTED":
                    status = 2;
                    Log.i(TAG,
                            "The video has finished before completing. The user might have aborted it, either explicitly " +
                                    "(by tapping the close button) or implicitly (by switching to another app) or it was " +
                                    "interrupted by an asynchronous event like an incoming phone call.");
                    break;
                case "ERROR":
                    status = 3;
                    Log.i(TAG,
                            "The video was interrupted or failed to play due to an error.");
                    break;
            }


            // Reports the latest requested placementId, not the one given to showVideo.
            PlatformActivity.postNotificationJava("FyberBrandEngageClientDidChangeStatus",
                    String.format(Locale.US, "{\"status\":%d, \"placementId\":\"%s\"}",
                            status, placementId));

            isHandled = true;
            videoInProgress = false;
        } else if (requestCode == REWARDED_VIDEO_REQUEST_CODE) {
            // A video left without OK, such as one the user backs out of, ends playback too.
            videoInProgress = false;
        }
        return isHandled;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onResume() {
        // Startup runs again on each resume of the activity, besides the direct call from
        // configDeveloperInfo.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                startup();
            }
        });
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press for other handlers.
        return false;
    }
}
