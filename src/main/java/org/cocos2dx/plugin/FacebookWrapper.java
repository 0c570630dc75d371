/*
 * Bridges the Facebook Android SDK's Session API to the cocos2dx plugin layer through one shared
 * instance that listens to activity lifecycle events and keeps the active Session and a
 * UiLifecycleHelper in step with them. Login, profile, friends, share, request, permission and
 * graph-query calls are posted to the main thread, and each reports back asynchronously through
 * PluginWrapper.onResult to a stored plugin reference, with 0 for success, 1 for failure and 2 for
 * cancellation. Login and logout outcomes come from the session status callback, not from the
 * calls that start them. setPluginContext has to run before lifecycle events reach this class, and
 * share's native-dialog path relies on the uiHelper that onCreate builds.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.galritra.PlatformActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookWrapper implements InterfaceLifeCycle{
	protected static final String TAG = "FacebookWrapper";
	/**
	 * Static, so the callbacks created here report to the plugin objects handed in through the
	 * setters; each stays null until its setter has run.
	 */
	private static UserFacebook ufbRef;
	private static ShareFacebook sfbRef;
	private static AnalyticsFacebook afbRef;
	private static UiLifecycleHelper uiHelper;
	/**
	 * Set by onCreate and read by configDeveloperInfo, so that setup runs once when the activity's
	 * own onCreate has already reached this class.
	 */
	private static boolean isInited = false;
	private static FacebookWrapper mAdapter = null;
	/**
	 * Receives every state change of the sessions this class opens and forwards it to sessionCall,
	 * which turns it into login or logout results.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();	
	
	/**
	 * Read permissions asked for at login; the double-brace initializer fills an anonymous
	 * ArrayList subclass once, when the class loads.
	 */
	private static final List<String> PERMISSIONS = new ArrayList<String>() {{
        add("public_profile");
	add("email");
	add("user_friends");
    }};		

	/**
	 * Protected so that instances come from getSharedWrapper, which hands every caller the same
	 * object.
	 */
	protected FacebookWrapper(){
		// nothing
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		// Prefers the bundle passed in and falls back to one kept by the listeners, so a call from
		// configDeveloperInfo can still restore a saved session.
		final Bundle state = (savedInstanceState == null ? PluginLifeCycleListeners.getSavedInstanceState(): savedInstanceState);
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// A session is only built when none is active: restored from the saved bundle if
				// possible, otherwise new; if it loaded a cached token (CREATED_TOKEN_LOADED) it
				// is opened for read at once, so a returning user is logged in without any login
				// UI.
				Session session = Session.getActiveSession();			
				if (session == null) {
					if (state != null) {
						session = Session.restoreSession(PluginLifeCycleListeners.getActivity(), null, statusCallback, state);
					}
					if (session == null) {
						session = new Session(PluginLifeCycleListeners.getActivity());
					}
					Session.setActiveSession(session);					
					if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
						session.openForRead(new Session.OpenRequest(PluginLifeCycleListeners.getActivity()).setCallback(statusCallback));
					}
				}
			}
		});
		
	    // Created once and with no status callback of its own, so session changes are reported
	    // only through statusCallback.
	    if (uiHelper == null) {
			uiHelper = new UiLifecycleHelper(PluginLifeCycleListeners.getActivity(), null);
		}		
		isInited = true;
		System.out.println("ON_CREATE");
	}

	/**
	 * Subscribes to every lifecycle event; without this, activity results, pauses and saved state
	 * never reach the SDK and native share results are lost.
	 */
	public void setPluginContext(Context pContext) {	
		PluginLifeCycleListeners.registerPlugin(this);		
		PluginLifeCycleListeners.addOnDestroyListener(this);
        PluginLifeCycleListeners.addOnStartListener(this);
        PluginLifeCycleListeners.addOnStopListener(this);
		PluginLifeCycleListeners.addOnPauseListener(this);
		PluginLifeCycleListeners.addOnResumeListener(this);		
		PluginLifeCycleListeners.addOnRestartListener(this);		
		PluginLifeCycleListeners.addOnActivityResultListener(this);
		PluginLifeCycleListeners.addOnCreateListener(this);
        PluginLifeCycleListeners.addOnSaveInstanceStateListener(this);
	}	    

	public void setUserRef(UserFacebook userRef) {
        ufbRef = userRef;
    }

	public void setShareRef(ShareFacebook shareRef) {
	    sfbRef = shareRef;
	}
	
	public void setAnalyticsRef(AnalyticsFacebook anaRef) {
	    afbRef = anaRef;
	}
	
	/**
	 * Created lazily on the first call and kept in a static field.
	 */
	public static FacebookWrapper getSharedWrapper() {
		if (null == mAdapter) {
			mAdapter = new FacebookWrapper();
		}
		return mAdapter;
	}	
    
    /**
     * Initializes the plugin on the first call; the developer info itself is not used.
     * */    
    public void configDeveloperInfo(Hashtable<String, String> cpInfo)
    {
    	if (isInited == false) {
    		onCreate(PluginLifeCycleListeners.getSavedInstanceState());
    		isInited = true;
    	}
    }    
	
	public void login(Hashtable<String, String> info)
	{
		// An open session answers at once with code 0 and empty data, so a caller that needs the
		// token should read it with getAccessToken.
		if (isLogined()) {
        	PluginWrapper.onResult(ufbRef, 0, "login", "Already logged in", "");
        } else {
        	PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Session session = Session.getActiveSession();
					// A missing, already open or closed session cannot be reopened, so
					// openActiveSession builds and opens a new one; an unopened session, such as
					// the one onCreate or sessionCall leaves, is opened for read directly. The
					// outcome arrives later in sessionCall.
					if (session == null || session.isOpened() || session.isClosed()) {
						Session.openActiveSession(PluginLifeCycleListeners.getActivity(), true, PERMISSIONS, statusCallback);
					}
					else {
						Session.OpenRequest request = new Session.OpenRequest(PluginLifeCycleListeners.getActivity());
				        request.setPermissions(PERMISSIONS);
				        request.setCallback(statusCallback);
				        session.openForRead(request);						
					}
				}
        	});
        }		
	}	

	/**
	 * Dereferences the active session, which onCreate sets and sessionCall replaces after each
	 * close; closing and clearing the token makes sessionCall report logout success.
	 */
	public void logout()
	{
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
		    	Session session = Session.getActiveSession();
		    	if (!session.isClosed()) {
		    		session.closeAndClearTokenInformation();
		    	} 
			}
    	});

   	}	
	
	public void getProfile()
	{
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Session session = Session.getActiveSession();
				if (session != null) {
					try {
						// Requests the current user's graph object; its JSON text is the success
						// payload, and a null user, as on a failed response, gives code 1.
						Request.newMeRequest(session, new Request.GraphUserCallback() {
							@Override
							public void onCompleted(GraphUser user, Response response) {
								if (user != null) {
									String profileJson = user.getInnerJSONObject().toString();
									PluginWrapper.onResult(ufbRef, 0, "profile", "profile success", profileJson);
			    		        } else {
										PluginWrapper.onResult(ufbRef, 1, "profile", "profile FAILED", null);
			    		        }
							}
						}).executeAsync();
					} catch (Throwable e) {
						// Any Throwable raised while building or starting the request, linkage
						// errors included, is logged and reported as code 1 instead of escaping
						// the main-thread runnable.
						Log.e(TAG, "NoClassDefFoundError crash caught. Talk to Alex if you see this.");
						Log.e(TAG, e.toString());
						PluginWrapper.onResult(ufbRef, 1, "profile", "profile FAILED", null);
					}
				} else {
					//session failed
					PluginWrapper.onResult(ufbRef, 1, "profile", "profile FAILED", null);					
				}
			}
    	});
	}
	
	/**
	 * Results go to the share plugin reference, not the user one.
	 */
	public void getFriends()
	{
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Request request = Request.newMyFriendsRequest(Session.getActiveSession(), new Request.GraphUserListCallback() {
	                    @Override
	                    public void onCompleted(List<GraphUser> users, Response response) {
	                        if (response.getError() == null) {
	                            // Joins each friend's JSON with commas into an array; two friends
	                            // give "[{...},{...}]" and none give "[]".
	                            StringBuilder friends = new StringBuilder("[");
	                            boolean first = true;
	                            for (GraphUser user : users) {
	                                if (first) {
	                                    first = false;
	                                } else {
	                                    friends.append(",");
	                                }
	                                friends.append(user.getInnerJSONObject().toString());
	                            }
	                            friends.append("]");
	                            PluginWrapper.onResult(sfbRef, 0, "friends", "getFriends success", friends.toString());
	                        } else {
								PluginWrapper.onResult(sfbRef, 1, "friends", "getFriends FAILURE", null);
	                        }
	                    }
				});
				Bundle params = new Bundle();
	            // Asks only for these fields, with a limit of 5000 so the friend list comes back
	            // in one page.
	            params.putString("fields", "id,name,first_name,last_name,picture.type(square)");
	            params.putString("limit", "5000");
				request.setParameters(params);
				request.executeAsync();
			}
    	});
	}
	
	public void share(final Hashtable<String, String> cpInfo)
	{
		
		// Uses the native share dialog when the installed Facebook app can show it, otherwise the
		// web feed dialog; both take link, name, caption, description and picture from cpInfo,
		// with absent keys left null.
		if (FacebookDialog.canPresentShareDialog(PluginLifeCycleListeners.getActivity(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
		    // Publish the post using the Share Dialog
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(PluginLifeCycleListeners.getActivity())
			        .setLink(cpInfo.get("link"))
					.setName(cpInfo.get("name"))
					.setCaption(cpInfo.get("caption"))
					.setDescription(cpInfo.get("description"))
					.setPicture(cpInfo.get("picture"))
			        .build();
					// Tracking the pending call lets onActivityResult match the native dialog's
					// result and report it to the share plugin.
					uiHelper.trackPendingDialogCall(shareDialog.present());
					
				}
			});
			
		} else { 
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {				
				    // Fallback: publish the post using the Feed Dialog
					Bundle params = new Bundle();
				    params.putString("name", cpInfo.get("name"));
				    params.putString("caption", cpInfo.get("caption"));
				    params.putString("description", cpInfo.get("description"));
				    params.putString("link", cpInfo.get("link"));
				    params.putString("picture", cpInfo.get("picture"));
		
				    WebDialog feedDialog = (
				        new WebDialog.FeedDialogBuilder(PluginLifeCycleListeners.getActivity(),
				            Session.getActiveSession(),
				            params))
				        .setOnCompleteListener(new WebDialog.OnCompleteListener() {
		
				            @Override
				            public void onComplete(Bundle values,
				                FacebookException error) {
				                    // A post_id means the story was posted (0); no post_id or an
				                    // OperationCanceled error means the user backed out (2); any
				                    // other error, such as a network failure, gives 1.
				                    if (error == null) {
				                        // When the story is posted, report success
				                        final String postId = values.getString("post_id");
				                        if (postId != null) {
				                        	PluginWrapper.onResult(sfbRef, 0, "share", "share success", null);
				                        } else {
				                            // User clicked the Cancel button
											PluginWrapper.onResult(sfbRef, 2, "share", "share FAILURE", null);
				                        }
				                    } else if (error instanceof FacebookOperationCanceledException) {
				                        // User clicked the "x" button
										PluginWrapper.onResult(sfbRef, 2, "share", "share FAILURE", null);
				                    } else {
				                        // Generic, ex: network error
										PluginWrapper.onResult(sfbRef, 1, "share", "share FAILURE", null);
				                    }
				                }
				            }).build();
				    feedDialog.show();
				}
	    	});
		}
	}
	
	public void sendRequest(final Hashtable<String, String> cpInfo)
	{
		String message = cpInfo.get("message");
		String to = cpInfo.get("to");
		
		final Bundle params = new Bundle();
		params.putString("message", message);
		// Without a "to" value the requests dialog lets the user pick the recipients.
		if (to != null) {
			params.putString("to", to);
		}
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				new WebDialog.RequestsDialogBuilder(PluginLifeCycleListeners.getActivity(),
                    Session.getActiveSession(),
                    params)
            .setOnCompleteListener(new WebDialog.OnCompleteListener() {
                @Override
                public void onComplete(Bundle values,
                    FacebookException error) {
                    // A cancel error or a missing request id both count as cancellation (2), any
                    // other error as failure (1), and a returned request id as success (0).
                    if (error != null) {
                        if (error instanceof FacebookOperationCanceledException) {
							PluginWrapper.onResult(sfbRef, 2, "request", "request cancelled", "");
                        } else {
							PluginWrapper.onResult(sfbRef, 1, "request", "request FAILURE", "");
                        }
                    } else {
                        final String requestId = values.getString("request");
                        if (requestId != null) {
							PluginWrapper.onResult(sfbRef, 0, "request", "request success", "");
                        } else {
							PluginWrapper.onResult(sfbRef, 2, "request", "request cancelled", "");
                        }
                    }
                }})
            .build()
            .show();
			}
    	});
	}
	
	public void sendMessage(final Hashtable<String, String> cpInfo)
	{
		// Reports failure at once; no dialog is shown.
		PluginWrapper.onResult(sfbRef, 1, "message", "you can't send messages with the facebook sdk", "");		
	}
	
	@Override
	public boolean onActivityResult (int requestCode, int resultCode, Intent data) {
		// The helper first resolves a pending native share dialog: if the dialog did not complete
		// the result is 1, a null or "cancel" gesture gives 2, and any other gesture gives 0.
		if (uiHelper != null) {
            uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
                @Override
                public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                	PluginWrapper.onResult(sfbRef, 1, "share", "share FAILURE", "");
                }

                @Override
                public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
                    if (FacebookDialog.getNativeDialogDidComplete(data)) {
                        String gesture = FacebookDialog.getNativeDialogCompletionGesture(data);
                        if (gesture == null || "cancel".equals(gesture)) {
                        	PluginWrapper.onResult(sfbRef, 2, "share", "share FAILURE", "");
                        } else {
                        	PluginWrapper.onResult(sfbRef, 0, "share", "share success", "");
                        }
                    } else {
                    	PluginWrapper.onResult(sfbRef, 1, "share", "share FAILURE", "");
                    }
                }
            });
        }		
		Session session = Session.getActiveSession();
	    // Returns false when there is no session or the session consumed the result, and true
	    // otherwise.
	    if (session == null || session.onActivityResult(PlatformActivity.getActivity(), requestCode, resultCode, data)) {
	    	return false;
	    } else {
	    	return true; 
	    }
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		System.out.println("onSaveInstanceState");
		// Saves the session and then the helper's state into the same bundle so onCreate can
		// restore both after the activity is recreated.
		Session.saveSession(Session.getActiveSession(), outState);
		if (uiHelper != null) {
			uiHelper.onSaveInstanceState(outState);
		}
	}	
	
	/**
	 * Any open state, including a token update after a permission request, reports login success
	 * with the current access token.
	 */
	public void sessionCall(Session session, SessionState state, Exception exception) {
		Log.i(TAG, "Session State:" + state.toString());
        if (session.isOpened()) {
        	String accessToken = session.getAccessToken();
        	PluginWrapper.onResult(ufbRef, 0, "login", "login success", accessToken);
        } else if (state.isClosed()){
        	//this wipes the session and creates a new one.
        	Session.setActiveSession(null);
        	// A closed session cannot be reopened, so it is replaced by a fresh unopened one that
        	// the next login can open.
        	Session.setActiveSession(new Session(PluginLifeCycleListeners.getActivity()));
			// The state name is compared with CLOSED_LOGIN_FAILED to choose between reporting a
			// cancelled login (2) and a successful logout (0).
			if (state.name() == "CLOSED_LOGIN_FAILED") {
				PluginWrapper.onResult(ufbRef, 2, "login", "login canceled", "");
			} else {
				PluginWrapper.onResult(ufbRef, 0, "logout", "logout success", "");
        	}
        }
	}
	
	/**
	 * Forwards every status change to sessionCall.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
        public void call(Session session, SessionState state, Exception exception) {
            sessionCall(session, state, exception);
        }
	}
	
	/**
	 * One-shot: it removes itself after its first call, so later state changes of the same session
	 * are not reported again as permission results.
	 */
	private Session.StatusCallback requestPermissionCallback = new Session.StatusCallback() {
	    @SuppressWarnings("deprecation")
		@Override
	    public void call(Session session, SessionState state, Exception exception) {
	        if (exception != null) {
	    		PluginWrapper.onResult(ufbRef, 1, "checkAndRequestPermission", "it broke", "");
	        } else {
	    		PluginWrapper.onResult(ufbRef, 0, "checkAndRequestPermission", "Request permission success", "");
	        }
	        session.removeCallback(this);
	    }
	};
	
	/**
	 * Only the string values of the JSON are used and its keys are ignored; with
	 * {"a":"email","b":"user_likes"} and email already granted, only user_likes is requested, and
	 * if nothing is missing the result comes back at once.
	 */
	public void checkAndRequestPermission(JSONObject permissions) {
		final JSONObject permissionsJson = permissions;
		
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Iterator<String> i = permissionsJson.keys();
		        List<String> finalRequestList = new ArrayList<String>();
		        while(i.hasNext()){
			  		String key = i.next();
			  		try {
						if (permissionsJson.get(key) instanceof String) {
							String value = (String) permissionsJson.get(key);
							Log.i(TAG, value);
							if (!Session.getActiveSession().getPermissions().contains(value)) {
								// add to list
								finalRequestList.add(value);
							}
						}
						
					} catch (JSONException e) {
						// A value that cannot be read is logged and skipped; the remaining keys
						// are still checked.
						e.printStackTrace();
					}
			  	}
				int requestListSize = finalRequestList.size();
			    
			    if (requestListSize > 0) {
			    	Session.NewPermissionsRequest newPermissionsRequest = new Session
					        .NewPermissionsRequest(PluginLifeCycleListeners.getActivity(), finalRequestList);
			    	newPermissionsRequest.setRequestCode(100);
					Session currentSession = Session.getActiveSession();
					// The callback is added just before the request so that it reports that
					// request's outcome and then detaches.
					currentSession.addCallback(requestPermissionCallback);
			    	currentSession.requestNewReadPermissions(newPermissionsRequest);
				} else {
					PluginWrapper.onResult(ufbRef, 0, "checkAndRequestPermission", "Already has permissions", "");
				}
			}
    	});

	}

	public void runQuery(final String graph) { 
		// this is for running a generic request based on a facebook graph query.
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Session session = Session.getActiveSession();
				if (session != null) {
					try {
					    // Splits a query such as "me/friends?fields=id&limit=10" into the path
					    // "me/friends" and the parameters fields=id and limit=10; text after a
					    // second "?" is dropped.
					    String[] getArr = graph.split(Pattern.quote("?"));
	    				String path = getArr[0];
	    				Bundle bundle = new Bundle();
	    				if (getArr.length > 1) {
	    					String[] kvArr = getArr[1].split(Pattern.quote("&"));
	    					for(String kv : kvArr) {
	    					    // Values are not URL-decoded; "a=b=c" keeps only "b", and a pair
	    					    // without "=" throws, which the catch below reports as code 1.
	    					    String[] mp = kv.split(Pattern.quote("="));
	    					    bundle.putString(mp[0], mp[1]);
	    					}	
	    				}
	    				Request req = Request.newGraphPathRequest(session, path , new Request.Callback() {
	 
	    						@Override
	    						public void onCompleted(Response response) {
	    							// A response with no graph object, as on an error, gives code
	    							// 1; otherwise its JSON text is the payload.
	    							GraphObject gObject = response.getGraphObject();
	    							if (gObject != null) {
	    								String profileJson = gObject.getInnerJSONObject().toString();
	    								PluginWrapper.onResult(ufbRef, 0, "runQuery", "runQuery success", profileJson);
	    							} else {
	    								PluginWrapper.onResult(ufbRef, 1, "runQuery", "runQuery FAILED", null);
	    							}
	    						}
	    				});
	    				
	    				req.setParameters(bundle);
	    				req.executeAsync();
					} catch (Throwable e) {
						Log.e(TAG, "NoClassDefFoundError crash caught. Talk to Alex if you see this.");
						Log.e(TAG, e.toString());
						PluginWrapper.onResult(ufbRef, 1, "runQuery", "runQuery FAILED", null);
					}
				} else {
					//session failed
					PluginWrapper.onResult(ufbRef, 1, "runQuery", "runQuery FAILED", null);					
				}
			}
    	});

	}	
	
	@Override
	public void onStart() {
        // Attaches statusCallback while the activity is started, so session changes that happen
        // then reach sessionCall.
        Session session = Session.getActiveSession();
        if (session != null) {
            session.addCallback(statusCallback);
        }
    }
	@Override
    public void onStop() {
        // Detaches it again, so state changes while stopped do not produce results until onStart.
        Session session = Session.getActiveSession();
        if (session != null) {
            session.removeCallback(statusCallback);
        }
    }
    
	@Override
	public void onPause() {
		if (uiHelper != null) {
			uiHelper.onPause();
		}
		// Pairs with activateApp in onResume so the SDK's app-event logging sees when the app
		// leaves the foreground.
		AppEventsLogger.deactivateApp(PluginLifeCycleListeners.getActivity());
	}
	
	@Override
	public void onResume() {
		if (uiHelper != null) {
			// Resuming the helper lets it pick up session changes made while paused.
			uiHelper.onResume();
		}
	    // Call the 'activateApp' method to log an app event for use in analytics and advertising reporting.  Do so in
	    // the onResume methods of the primary Activities that an app may be launched into.
	    AppEventsLogger.activateApp(PluginLifeCycleListeners.getActivity());
		
		
	}

	@Override
	public void onRestart() {
		
	}
	
	@Override
	public void onDestroy(){
		if (uiHelper != null) {
			// Lets the helper release its resources when the activity ends.
			uiHelper.onDestroy();
		}
	}
	
	@Override
	public boolean onBackPressed() {
		// Never consumes the back key.
		return false;
	}

	public String getAccessToken() {
		// Empty when no session exists; otherwise whatever token the session holds.
		String accessToken = "";
        Session session = Session.getActiveSession(); 
        if (session != null) {
            accessToken = session.getAccessToken();
        }
		return accessToken;
	}

	/**
	 * Only an open session counts; a session that exists but is created or closed does not.
	 */
	public boolean isLogined()
    {
		Session session = Session.getActiveSession();
		if (session != null) {
			return session.isOpened();
		} else {
        	return false;
		}
    }
        	
    public String getSessionID()
    {
        // Returns null; this plugin keeps no session id.
        return null;
    }
    
    public String getSDKVersion()
    {
		// Fixed SDK version reported to the plugin layer.
		return "3.21.1";
    }
    
	public String getPluginVersion()
	{
		// Fixed version of this plugin.
		return "0.0.2";
	}			
	
}
