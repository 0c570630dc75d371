/*
 * Connects the game's plugin layer to a sign-in helper (mHelper) for login, profile and
 * achievements. Each outcome goes back through PluginWrapper.onResult as code 0 for success or 1
 * for failure, with a key such as "login" or "achievements". The single instance from getInstance
 * registers for host activity events in setPluginContext. configDeveloperInfo then runs onCreate
 * once, which builds mHelper on the main thread and passes this object to it; the
 * onSignInSucceeded and onSignInFailed overrides report the login result. A successful sign-in
 * loads achievements into a cached list, and submitAchievement checks that list before sending an
 * unlock.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.c_2;
import com.google.android.gms.common.api.g;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.b_2;
import com.google.b.a.a.a_2;
import com.galritra.PlatformActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class GooglePlayWrapper implements a_2.a_3, InterfaceLifeCycle {

	/**
	 * Request code used when showAchievements launches its screen; onActivityResult also compares
	 * the response code against this value.
	 */
	protected static final int REQUEST_ACHIEVEMENTS = 10001;
	protected static final String TAG = "GooglePlayWrapper";
	/**
	 * Created only inside onCreate's posted runnable, so it stays null until configDeveloperInfo
	 * (or a host onCreate dispatch) has run and the main thread has executed that runnable; every
	 * method that dereferences it depends on that order.
	 */
	protected a_2 mHelper;
	/**
	 * Read when onCreate builds the helper, so a value set through enableDebugLog before then
	 * still takes effect.
	 */
	protected boolean mDebugLog = false;
	/**
	 * Passed to the helper's constructor; configDeveloperInfo can replace it from
	 * "requestedClients", which only matters before onCreate builds the helper.
	 */
	protected int mRequestedClients = CLIENT_GAMES;
	/**
	 * Created lazily by getInstance and then reused for every later call.
	 */
	private static GooglePlayWrapper mAdapter;
	/**
	 * Result targets for PluginWrapper.onResult: login and profile results go to
	 * userGooglePlayRef, achievement, score and leaderboard results to socialGooglePlayRef. They
	 * are static, so all instances share them, and each stays null until its setter runs.
	 */
	private static UserGooglePlay userGooglePlayRef;
	private static boolean isLoggedIn = false;
	private static SocialGooglePlay socialGooglePlayRef;
	private static ShareGooglePlay shareGooglePlayRef;
	/**
	 * Set at the end of configDeveloperInfo, so every later call to it returns at once.
	 */
	private static boolean isInited=false;
	private boolean debug = false;

	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_ALL = 11;

	/**
	 * Cached achievement states; null until the first load's callback runs, after which each load
	 * refills this same list.
	 */
	private List<AchievementDetail> achievements = null;
	
	/**
	 * One cached entry: the loaded achievement's id and whether it was unlocked. submitAchievement
	 * also flips the flag locally.
	 */
	private class AchievementDetail{
		protected String achivementID;
		protected boolean unlocked;
		@Override
		public String toString(){
			return "{"+achivementID+", "+ unlocked+"}";
		}
	}

	protected GooglePlayWrapper() {
	}

	public static GooglePlayWrapper getInstance() {
		if (mAdapter == null) {
			mAdapter = new GooglePlayWrapper();
		}
		return mAdapter;
	}

	protected void setRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;
	}

	/**
	 * Subscribes to all nine activity events. The listener collections are sets, so calling this
	 * again adds no duplicate entries.
	 */
	public void setPluginContext(Context context) {
		PluginLifeCycleListeners.registerPlugin(this);
		//We, as a listener, want to be notified if these life cycle events happen on our host activity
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		final GooglePlayWrapper listenerRef = this;
		// The helper is built only when none exists. The work is posted to the main thread, so
		// mHelper can still be null right after this returns.
		if (mHelper == null) {
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// Uses the activity stored in PluginLifeCycleListeners and the client value
					// current when the runnable runs, not when onCreate was called.
					mHelper = new a_2(PluginLifeCycleListeners.getActivity(),
							mRequestedClients);
					mHelper.a(mDebugLog);
					mHelper.a(listenerRef);
				}
			});
		}
	}

	public void setUserRef(UserGooglePlay userGooglePlay) {
		userGooglePlayRef = userGooglePlay;
	}
	public void setSocialRef(SocialGooglePlay socialGooglePlay) {
		socialGooglePlayRef = socialGooglePlay;
	}
	public void setShareRef(ShareGooglePlay shareGooglePlay) {
		shareGooglePlayRef = shareGooglePlay;
	}

	@Override
	public void onPause() {
	}
	@Override
	public void onStop() {
		// Called through PluginLifeCycleListeners.onStop. The helper call is posted to the main
		// thread, like every lifecycle forward here.
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				mHelper.f();

			}
		});

	}
	@Override
	public void onResume() {
	}
	@Override
	public void onDestroy() {
	}
	@Override
	public void onSaveInstanceState(Bundle arg0) {

	}
	@Override
	public void onStart() {
		// Hands the helper the activity stored in PluginLifeCycleListeners at the time the
		// runnable runs.
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				mHelper.a(PluginLifeCycleListeners.getActivity());
			}
		});

	}

	@Override
	public void onRestart() {
	}
	@Override
	public boolean onBackPressed() {
		return false;
	}
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		// Runs once only: a second call, even with a different requestedClients, returns here
		// without effect.
		if (isInited){
			return;
		}
		if (cpInfo != null) {
			// Example: "2" sets CLIENT_PLUS; "abc" logs an error and keeps the default
			// CLIENT_GAMES (1).
			if (cpInfo.containsKey("requestedClients")) {
				try {
					setRequestedClients(Integer.parseInt(cpInfo
							.get("requestedClients")));
				} catch (NumberFormatException nfe) {
					Log.e(TAG,
							"requestedClients should be an integer, ignoring");
				}
			}
		}
		// Builds the helper here with the bundle stored in PluginLifeCycleListeners; onCreate
		// skips the work when mHelper already exists.
		onCreate(PluginLifeCycleListeners.getSavedInstanceState());
		isInited=true;

	}

	public void login(Hashtable<String, String> cpInfo) {


		Log.i(TAG, "login");

		// Posts the same helper call as beginUserInitiatedSignIn; the outcome is reported later
		// through onSignInSucceeded or onSignInFailed, not by this method.
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				mHelper.i();

			}
		});

	}

	/**
	 * Clears the local flag at once, then posts the same helper call that signOut uses. No result
	 * is sent to any listener.
	 */
	public void logout() {
		isLoggedIn = false;
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				mHelper.h();
			}
		});

	}

	public void getProfile() {

		c_2 apiClient = getApiClient();


		// Runs on the calling thread. When apiClient.f() is true it reports code 0 with a JSON
		// string such as {"id":"x1", "name":"Player"}; JSONObject.quote adds the quotes and
		// escapes, so a name containing a quote still yields valid JSON. Otherwise it reports code
		// 1 with empty data.
		if (apiClient.f()) {
			String profile = "{\"id\":" + JSONObject.quote(b_2.o.a(apiClient)) + ", \"name\":"
					+ JSONObject.quote(b_2.o.b(apiClient).c()) + "}";

			PluginWrapper.onResult(userGooglePlayRef,
					0, "profile",
					"getProfile success", profile);
		} else {
			PluginWrapper.onResult(userGooglePlayRef,
					1, "profile", "getProfile failed",
					"");
		}
	}
	public boolean isLogined() {
		return isSignedIn();
	}

	public String getSessionID() {
		return null;
	}
	public String getSDKVersion() {
		return "4.3.23 (1069729-030)";
	}

	public String getPluginVersion() {
		return "1.0.0";
	}

	/**
	 * Same helper call as logout, but it leaves isLoggedIn unchanged.
	 */
	protected void signOut() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				mHelper.h();
			}
		});

	}

	/**
	 * The load completes asynchronously. The result is sent once the loaded list is in place.
	 */
	public void loadAchievements(){

		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Read on the main thread when the runnable runs, not at the moment
				// loadAchievements is called.
				c_2 apiClient = mHelper.b();


				g<com.google.android.gms.games.achievement.c_2.a_2> resultCallback = new g<com.google.android.gms.games.achievement.c_2.a_2>() {
					@Override
					public void onResult(com.google.android.gms.games.achievement.c_2.a_2 loadAchievementsResult) {
						com.google.android.gms.games.achievement.a_2 achievements = loadAchievementsResult
								.c();
						// Each load replaces what an earlier load put in the list.
						if (GooglePlayWrapper.this.achievements == null) {
							GooglePlayWrapper.this.achievements = new ArrayList<AchievementDetail>();
						} else {
							GooglePlayWrapper.this.achievements.clear();
						}

						Achievement item;
						// Each loaded item yields one entry whose id comes from item.b(). Entries
						// are added in iteration order and printed to standard output.
						Iterator<Achievement> it = achievements.iterator();
						while (it.hasNext()) {
							item = it.next();
							Log.i(TAG, "State:" + item.d());
							AchievementDetail currentAchievement = new GooglePlayWrapper.AchievementDetail();
							currentAchievement.achivementID = item.b();
							// Only STATE_UNLOCKED is stored as unlocked; every other state is
							// stored as locked.
							if (item.m() == Achievement.STATE_UNLOCKED) {
								currentAchievement.unlocked = true;
							} else {
								currentAchievement.unlocked = false;
							}
							GooglePlayWrapper.this.achievements
							.add(currentAchievement);
							System.out.println(currentAchievement);
						}

						achievements.d();

						// Sends code 0 with empty data; the states themselves are only cached, not
						// passed in the result.
						if (socialGooglePlayRef != null) {
							PluginWrapper.onResult(socialGooglePlayRef,
									0, "achievements",
									"Achievements loaded", "");
						} else {
							Log.i(TAG,
									"socialGooglePlay not initialized, so no 'cheevo callback");
						}
					}
				};
				b_2.g.a(apiClient, true).a(resultCallback);
			}
		});

	}

	/**
	 * Linear search that returns the first entry whose id equals achievementID. It returns null
	 * when no load has finished yet or no entry has that id.
	 */
	private AchievementDetail findAchievement(String achievementID) {
		if (achievements != null) {
			for (AchievementDetail currentAchievement : achievements) {
				if (currentAchievement.achivementID.equals(achievementID)) {
					return currentAchievement;
				}
			}
		}
		return null;
	}

	/**
	 * Every call reports code 1 under "score" and does nothing else.
	 */
	public void submitScore(String leaderBoardID, long score) {
		PluginWrapper.onResult(socialGooglePlayRef,
				1, "score",
				"Submit score not implemented", "");

	}

	/**
	 * Every call reports code 1 under "leaderboard" and does nothing else.
	 */
	public void showLeaderboard(String leaderBoardID) {
		PluginWrapper.onResult(socialGooglePlayRef,
				1, "leaderboard",
				"Show leaderboard not implemented", "");
	}

	/**
	 * achInfo must not be null, because containsKey is called on it directly.
	 */
	public void submitAchievement(Hashtable<String, String> achInfo) {
		if (achInfo.containsKey("identifier")) {
			final String achievementID = achInfo.get("identifier");

			AchievementDetail currentAchievement = findAchievement(achievementID);
			// An unknown id, a list not yet loaded, or an entry already marked unlocked ends here
			// with no result sent to the social listener.
			if (currentAchievement != null && !currentAchievement.unlocked) {
				// Set before the request is made, so a repeat call returns early. A failed request
				// clears it again.
				currentAchievement.unlocked = true;

				PluginWrapper.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						c_2 apiClient = mHelper.b();
						// If apiClient.f() is false, no request is sent and the else branch undoes
						// the local unlock.
						if (apiClient.f()) {
							g<com.google.android.gms.games.achievement.c_2.b_2> resultCallback = new g<com.google.android.gms.games.achievement.c_2.b_2>() {
								@Override
								public void onResult(com.google.android.gms.games.achievement.c_2.b_2 result) {

									int error = 0;
									String message = "Achievement operation success";
									// Status 3003 counts as success with its own message and keeps
									// the local flag set, as status 0 does. Any other nonzero
									// status is a failure that clears the flag, so a later call
									// can try again.
									if (result.a().f() == 3003) {
										message = "Achievement unlocked";

									} else if (result.a().f() != 0) {
										error = 1;
										currentAchievement.unlocked = false;

										message = "Achievement operation failed";
									}
									PluginWrapper.onResult(socialGooglePlayRef,error,
											"achievements", message, "");
								}
							};

							b_2.g.a(mHelper
									.b(), achievementID).a(resultCallback);
						} else {
							currentAchievement.unlocked = false;
							PluginWrapper.onResult(socialGooglePlayRef,
									1, "achievements",
									"Achievement operation failed", "");
						}
					}
				});
			}
		} else {
			PluginWrapper.onResult(socialGooglePlayRef,
					1, "achievements",
					"Identifier not specified", "");
		}
	}

	/**
	 * Only stores this flag; the helper's logging is switched through enableDebugLog instead.
	 */
	public void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public void showAchievements() {
		// When not signed in, only a log line is written and no result callback fires.
		if (isSignedIn()) {
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// Started on the main thread with request code REQUEST_ACHIEVEMENTS (10001).
					PluginLifeCycleListeners
					.getActivity()
					.startActivityForResult(
							b_2.g
							.a(getApiClient()),
							REQUEST_ACHIEVEMENTS);
				}
			});
		} else {
			Log.i(TAG, "Not logged in, can't show achievements");
		}
	}

	/**
	 * Every call reports code 1 under "achievements"; nothing is reset.
	 */
	public void resetAchievements() {
		PluginWrapper
		.onResult(
				socialGooglePlayRef,
				1,
				"achievements",
				"I'm pretty sure you can't reset cheevo's on google play",
				"");
	}

	@Override
	public boolean onActivityResult(int request, int response, Intent data) {
		// When the response code equals 10001 (REQUEST_ACHIEVEMENTS), the game is notified with
		// "social2NotifyLogout", isLoggedIn is cleared, and the helper call used by logout runs on
		// the current thread instead of being posted.
		if (response == REQUEST_ACHIEVEMENTS) {
			PlatformActivity.postNotificationJava("social2NotifyLogout", "");
			isLoggedIn = false;
			this.mHelper.h();
		}

		// Copied into final locals because the anonymous Runnable may only capture final
		// variables. Every result is then forwarded to the helper, including one handled above.
		final int requestF = request;
		final int responseF = response;
		final Intent dataF = data;
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				mHelper.a(requestF, responseF, dataF);
			}
		});
		// Always returns false; PluginLifeCycleListeners ignores the value in any case.
		return false;
	}

	/**
	 * Returns the API client held by the helper.
	 *
	 * @return the API client
	 */
	protected c_2 getApiClient() {
		return mHelper.b();
	}

	/**
	 * Returns whether the client is currently signed in.
	 *
	 * @return whether the client is signed in
	 */
	protected boolean isSignedIn() {
		return mHelper.c();
	}

	/**
	 * Starts a user-initiated sign-in flow on the main thread. The result is
	 * reported through {@link #onSignInSucceeded()} or
	 * {@link #onSignInFailed()}.
	 */
	protected void beginUserInitiatedSignIn() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				mHelper.i();
			}
		});
	}

	/**
	 * Shows an alert with the given message.
	 *
	 * @param message
	 *            the alert's message
	 */
	protected void showAlert(final String message) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				mHelper.b(message).show();
			}
		});
	}

	/**
	 * Shows an alert with the given title and message.
	 *
	 * @param title
	 *            the alert's title
	 * @param message
	 *            the alert's message
	 */
	protected void showAlert(final String title, final String message) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				mHelper.a(title, message).show();
			}
		});
	}

	/**
	 * Turns debug logging on or off.
	 */
	protected void enableDebugLog(final boolean enabled) {
		// Stored first so that a helper built later in onCreate reads it; a helper that already
		// exists is updated on the main thread.
		mDebugLog = enabled;
		if (mHelper != null) {
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					mHelper.a(enabled);
				}
			});
		}
	}

	/**
	 * Gets the invitation ID, if any.
	 *
	 * @return the invitation ID
	 */
	protected String getInvitationId() {
		return mHelper.g();
	}

	/**
	 * Reconnects the API client. When the reconnect attempt concludes, either
	 * {@link #onSignInSucceeded()} or {@link #onSignInFailed()} is called.
	 */
	protected void reconnectClient() {

		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				mHelper.k();
			}
		});
	}

	/**
	 * Returns whether there is a sign-in error that needs to be resolved.
	 *
	 * @return whether there is a sign-in error
	 */
	protected boolean hasSignInError() {
		return mHelper.d();
	}

	/**
	 * Returns the error that happened during sign-in, if any.
	 *
	 * @return the sign-in error
	 */
	protected a_2.b_2 getSignInError() {
		return mHelper.e();
	}

	@Override
	public void onSignInFailed() {
		PluginWrapper.onResult(userGooglePlayRef,1,"login","Login failed","");

	}
	@Override
	public void onSignInSucceeded() {
		// Every successful sign-in reloads the achievement cache before reporting code 0 under
		// "login", so that submitAchievement can find ids afterwards.
		loadAchievements();
		PluginWrapper.onResult(userGooglePlayRef,0,"login","Login succeeded","");
	}


}
