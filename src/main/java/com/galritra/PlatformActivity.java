/*
 * Hosts the Cocos2d-x game view and bridges Android events to native code. Lifecycle callbacks are
 * forwarded to the plugin listeners. Share intents, rotations, GPU ratings and other events become
 * named JSON notifications, which postNotificationJava queues on the GL thread once the view
 * exists. A sensor listener, built only when rotation was enabled before onCreate checks for it,
 * sorts angles into four codes and passes changes to orientationChanged on the UI thread; that
 * method requests the screen orientation and reports the rotation later. Pausing records the
 * orientation and locks rotation, and a delayed task in onResume unlocks it and applies the
 * current orientation again.
 */
package com.galritra;

import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginLifeCycleListeners;
import org.cocos2dx.plugin.PluginWrapper;
import org.fmod.FMOD;

public class PlatformActivity extends Cocos2dxActivity {
	
	static {
        // Both FMOD libraries are loaded when the class is first initialised, before onCreate
        // calls FMOD.init.
        System.loadLibrary("fmod"); 
        System.loadLibrary("fmodstudio"); 
  }

	
	/**
	 * Replaced by the Wi-Fi address only in debug builds; getLocalIpAddress returns it.
	 */
	static String hostIPAdress = "0.0.0.0";

	private static final String TAG = "PlatformActivity";
	private Cocos2dxGLSurfaceView sv;
	private static PluginLifeCycleListeners plugin;
	public static PlatformActivity mActivity;
	public static boolean isReady = false;
	private boolean setupRenderer = false;
	public static LinearLayout splashLayout;

	/**
	 * Codes 1 to 4 match sensor angles 0, 90, 180 and 270 in that order. An odd sum of two codes
	 * means one is portrait and the other landscape, and getAlternativeOrientation relies on this
	 * order.
	 */
	private static int Portrait = 1;
	private static int LandscapeLeft = 2;
	private static int PortraitUpsideDown = 3;
	private static int LandscapeRight = 4;
	private static int LastOrientation = Portrait;
	private static int SecondLastOrientation = Portrait;
	/**
	 * Half-width in degrees of each angle window; readings that fall between windows keep the last
	 * orientation.
	 */
	private static int deadzone = 30;

	// rotation vars
	public static final String SETTINGS_RENDERER = "SETTINGS_RENDERER";
	/**
	 * Set when the sensor listener dispatches a new orientation, and sensor readings are ignored
	 * while it is set. notifyRotationComplete, orientationChanged or onSurfaceChangeCompleted
	 * clears it.
	 */
	private static boolean RotationInProgress = false;
	private static boolean lockRotation = true;
	/**
	 * Set by onPause and cleared by the delayed task in onResume, so rotation stays disabled while
	 * the activity is in the background.
	 */
	private static boolean lockRotationBg = false;
	/**
	 * False from onPause or onStop until 500 ms after onResume; while it is false,
	 * orientationChanged ignores the change flag it is given.
	 */
	private static boolean ReadyToUpdateScreen = false;
	public static boolean splashShown = false;
	public static boolean navigationBarHidden = false;
	/**
	 * Read once in onCreate, so enableRotation() must be called before that check for the sensor
	 * listener to be created.
	 */
	private boolean enableRotation = false;
	
	/**
	 * Orientation code applied whenever rotation is disabled; taken from the device when onCreate
	 * runs.
	 */
	private static int desiredOrientation = LandscapeLeft;

	// rotation notifications
	private static String currentRotationNotification = "";

	
	private boolean hasFocus = true;
	private static boolean mIsRunning = false;

	public static final String PLATFORM_PREFS = "PLATFORM_PREFS";

	public static final String EVENT_GPU_RATING_CALCULATED = "EVENT_GPU_RATING_CALCULATED";

	private static OrientationEventListener OEL;

	private SharedPreferences settings;

	private void checkIntent(Intent intent) {
		String action = intent.getAction();
		String type = intent.getType();

		String metaDataJson = "{}";

		if (Intent.ACTION_SEND.equals(action) && type != null) {

			String appName = getApplicationContext().getPackageName();
			String openURL = appName
					+ "://"
					+ appName
					+ "?"
					+ intent.getStringExtra(Intent.EXTRA_TEXT);

			metaDataJson = "{\"openURL\":\"" + escapeJson(openURL)
					+ "\", \"sourceApplication\":\"" + intent.getPackage()
					+ "\"}";

			postNotificationJava("applicationopenURL", metaDataJson);
		}

		metaData = metaDataJson;
	}

	// escapes text for use inside a JSON string literal
	private static String escapeJson(String text) {
		// Backslashes are doubled first so that the backslashes added by the later replacements
		// are not escaped again; for example a"b becomes a\"b.
		return text.replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
	}

	private static String metaData = "{}";

	/**
	 * Read-and-clear: the first call after checkIntent returns its JSON, and later calls return
	 * "{}" until another intent is checked.
	 */
	public static String getMetaData() {
		String lastMetaData = metaData;
		metaData = "{}";
		return lastMetaData;
	}

	public void enableRotation() {
		enableRotation = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Set first because the plugin listeners, the static callers and postNotificationJava
		// (reached from checkIntent below) all get the activity through it.
		mActivity = this;

		plugin = new PluginLifeCycleListeners();
		PluginLifeCycleListeners.setActivity(mActivity);
		PluginLifeCycleListeners.setSavedInstanceState(savedInstanceState);

		// Called before the sensor listener below is built; that listener reads Device.rotationFix
		// on every reading.
		Device.checkRotationFix();
		
		super.onCreate(savedInstanceState);
		HttpClient.getInstance().onCreate(savedInstanceState);

		Intent intent = getIntent();
		checkIntent(intent);

		showLoadingImage();

		// Debug builds keep the screen on, prompt for Wi-Fi when neither Wi-Fi nor Ethernet is
		// active, and record the Wi-Fi address.
		if (nativeIsDebug()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			if (!isNetworkConnected()) {
				new AlertDialog.Builder(this)
						.setTitle("Warning")
						.setMessage("Please open WIFI for debuging...")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// OK opens the Wi-Fi settings and then ends the process;
										// Cancel only closes the dialog.
										Intent intent = new Intent(
												Settings.ACTION_WIFI_SETTINGS);
										startActivity(intent);
										finish();
										System.exit(0);

									}
								}).setNegativeButton("Cancel", null)
						.setCancelable(true).show();
			}

			hostIPAdress = getHostIpAddress();
		}
		
        // SET DESIRED ORIENTATION ON START
		desiredOrientation = Device.getDeviceOrientationInt();
		Log.i(TAG,"set desiredOrientation: " + desiredOrientation);

		if(enableRotation)
		{
			OEL = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) 
			{
	
				// Readings within 2000 ms of the last dispatched change are dropped.
				// lastChangeTime starts at creation, so readings in the first two seconds are
				// dropped too.
				private long rotationDelay = 2000;
				private long lastChangeTime = System.currentTimeMillis();

	
				@Override
				public void onOrientationChanged(int orientation) {

					// With the rotation fix, angles shift back by 90 degrees and wrap: 30 becomes
					// 300 and 90 becomes 0. ORIENTATION_UNKNOWN is left negative and is rejected
					// below.
					if (Device.rotationFix && orientation != ORIENTATION_UNKNOWN)
					{
						orientation -= 90;
						if (orientation < 0)
							orientation += 360;
					}
					 if (shouldDisableRotation()) 
					 {
						 return;
					 }
					if (System.currentTimeMillis() - lastChangeTime <= rotationDelay || RotationInProgress)
					{
						return;
					}
					
					if (lockRotation) {
						return;
					}
	
					if (orientation < 0) {
						return;
					}
	
					int current_orientation = -1;
					boolean orientationChanged = false;
	
					// With deadzone 30, readings below 30 or above 330 are Portrait, 61 to 119
					// LandscapeLeft, 151 to 209 PortraitUpsideDown and 241 to 299 LandscapeRight.
					// A reading such as 45 falls between windows and keeps LastOrientation.
					if (!(orientation >= deadzone && orientation <= 360 - deadzone)) {
						current_orientation = Portrait;
					}  else if (orientation > 90 - deadzone
							&& orientation < 90 + deadzone) {
						current_orientation = LandscapeLeft;
					} else if (orientation > 180 - deadzone
							&& orientation < 180 + deadzone) {
						current_orientation = PortraitUpsideDown;
					} else if (orientation > 270 - deadzone
							&& orientation < 270 + deadzone) {
						current_orientation = LandscapeRight;
					} else {
						current_orientation = LastOrientation;
					}
					// Portrait 1 plus LandscapeLeft 2 gives 3, which is odd, so the flag is true;
					// Portrait 1 plus PortraitUpsideDown 3 gives 4, which is even, so it is false.
					orientationChanged = (LastOrientation + current_orientation)%2 != 0;
					
					// Only a change of bucket starts a rotation. The previous code is kept for the
					// from field of the rotate notification, and the request runs on the UI
					// thread.
					if (LastOrientation != current_orientation) {
	
						Log.i(TAG, "Rotation now in progress");
						RotationInProgress = true;
						lastChangeTime = System.currentTimeMillis();
	
						SecondLastOrientation = LastOrientation;
						LastOrientation = current_orientation;
		
						final int orientationR = current_orientation;
						final boolean change = orientationChanged;
	
						Runnable r = new Runnable() {
	
							@Override
							public void run() {
	
								orientationChanged(orientationR, change, false);
							}
						};
	
						mActivity.runOnUiThread(r);
					}
				}
			};
			
			OEL.enable();
		}
		
		FMOD.init(this); 
	}

	/**
	 * Returns false whenever rotation was never enabled, so onConfigurationChanged then takes its
	 * default path. Otherwise rotation is disabled by the background lock, by the explicit lock,
	 * or when the system auto-rotate setting is off or missing.
	 */
	private boolean shouldDisableRotation()
	{
		if(!enableRotation)
		{
			return false;
		}
		
		if(lockRotationBg)
		{
			return true;
		}
		
		if(lockRotation)
		{
			return true;
		}
		
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1)
        {
        	return true;
        }
		return false;
	}
	
	/**
	 * Static entry point for callers; it needs mActivity set by onCreate.
	 */
	public static boolean jniShouldDisableRotation(){
		return mActivity.shouldDisableRotation();
	}

	/**
	 * A negative code means desiredOrientation. When the target differs from the device and
	 * forceRotate is off, orientation_changed stays true and the orientation is requested at once.
	 * When the device already shows the target, or forceRotate is set, the outcome follows change,
	 * which counts only once ReadyToUpdateScreen is true.
	 */
	private void orientationChanged(final int orientation, boolean change,
			boolean forceRotate) {

		boolean orientation_changed = true;

		Log.i(TAG, "orientationChanged:" + orientation);
		
		change = (ReadyToUpdateScreen) ? change : false;

		int final_orientation = orientation < 0 ? desiredOrientation : orientation;
		if (Device.getDeviceOrientationInt() == final_orientation) {
			forceRotate = true;
			orientation_changed = change;
		} else if (forceRotate) {
			orientation_changed = change;
		}
		
	    // With rotation disabled, the target falls back to desiredOrientation and nothing is
	    // forced, so only the pending notification is posted.
	    boolean shouldDisable = shouldDisableRotation();
	    if (shouldDisable) {
	    	final_orientation = desiredOrientation;
	        forceRotate = false;
	    }
	    
	    
		String orientationLabel = getStringFromOrientation(final_orientation);
		// from is the orientation before the last recorded change, for example
		// {"from":"Portrait","to":"LandscapeLeft"}.
		currentRotationNotification = "{\"from\":\""
				+ getStringFromOrientation(SecondLastOrientation)
				+ "\",\"to\":\"" + orientationLabel + "\"}";
	
		
		if(orientation_changed)
		{
			// The notification stays pending here for onSurfaceChangeCompleted to post.
			setRequestedOrientation(getOrientationFromRCode(final_orientation));
			
			RotationInProgress = false;
		}
		else
		{
			if(forceRotate)
			{
				// Requesting the neighbouring orientation first makes the second request differ
				// from the one just set; for LandscapeLeft the neighbour is Portrait.
				setRequestedOrientation(getOrientationFromRCode(getAlternativeOrientation(final_orientation)));
		        setRequestedOrientation(getOrientationFromRCode(final_orientation));
			}
	        
	        // This path posts the pending rotate notification itself.
	        onSurfaceChangeCompleted();
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
			Log.i(TAG,"onConfigurationChanged");
	        hideSystemUI();
	        
	        // With rotation disabled, a configuration change that leaves the device away from
	        // desiredOrientation is turned back to it, and the pending notification is posted.
	        if(shouldDisableRotation()) 
	        {
	                Log.i(TAG,"rotate - disabled");
	                super.onConfigurationChanged(newConfig);
	                int current_orientation = Device.getDeviceOrientationInt();
	                Log.i(TAG,"rotate - current_orientation: " + current_orientation + " desired:" + desiredOrientation);
	                if (current_orientation != desiredOrientation) 
	                {
	                        int new_orientation = getOrientationFromRCode(desiredOrientation);

							Log.i(TAG,"rotate - current_orientation: " + current_orientation + " desired:" + desiredOrientation +" new orientation:"+new_orientation);
							
	                        this.setRequestedOrientation(new_orientation);
	                } 
	                
	                onSurfaceChangeCompleted();
	        } 
	        else
	        { 
	                Log.i(TAG,"rotate - not disabled");
	                super.onConfigurationChanged(newConfig);
	        }
	}
	
	/**
	 * When a notification is pending it is posted and RotationInProgress is left set; with none
	 * pending the flag is cleared. The payload is emptied either way, so each one is posted at
	 * most once.
	 */
	public void onSurfaceChangeCompleted(){
		
		if (!currentRotationNotification.equals("")) 
			postNotificationJava("rotate",currentRotationNotification);
		else 
		{
			RotationInProgress = false;
		}

		currentRotationNotification = "";
	}

	@Override
	public void onSurfaceChangeComplete(GL10 glc) {
		Log.i(TAG,"onSurfaceChangeComplete");
		
		// Runs once per activity instance. The first renderer ever seen is stored; a Tegra 3
		// renderer then restarts the app so that onCreateView can pick its special config from the
		// stored value.
		if (!setupRenderer) {

			setupRenderer = true;
			String RENDERER = glc.glGetString(GL10.GL_RENDERER);

			if (settings != null) {
				String settingsRendered = settings.getString(SETTINGS_RENDERER,
						"");

				if (settingsRendered.equals("")) {
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(SETTINGS_RENDERER, RENDERER);
					editor.commit();

					if (RENDERER.toLowerCase(Locale.US).contains(
							"NVIDIA Tegra 3".toLowerCase(Locale.US))) {
						doRestart(this);
					}
				}
			}
		}

		onSurfaceChangeCompleted();
	}

	@Override
	public void onDrawFrame(GL10 glc) {
		// The GPU test advances one step per drawn frame until it reports completion.
		if (mGPUPerformanceTest != null
				&& mGPUPerformanceTest.getIsTestComplete() == false) {
			mGPUPerformanceTest.run();

			if (mGPUPerformanceTest.getIsTestComplete()) {
				onGPUTestComplete();
			}
		}
	}

	private void onGPUTestComplete() {
		if (mGPUPerformanceTest != null) {
			int score = mGPUPerformanceTest.getFinalHeuristic();
			int rating = calculateGPURating(score);

			String metaData = "{\"score\":" + score + ",\"rating\":" + rating
					+ "}";

			postNotificationJava(EVENT_GPU_RATING_CALCULATED, metaData);
			// Cleared so that onDrawFrame stops running the test and beginCalculateGPURating can
			// start a new one.
			mGPUPerformanceTest = null;
		}
	}

	/**
	 * Clears the flag so the sensor listener accepts readings again once its 2000 ms delay has
	 * passed.
	 */
	public static void notifyRotationComplete() {
		Log.i(TAG,"notifyRotationComplete");
		Log.i(TAG, "Rotation no longer in progress");
		RotationInProgress = false;
	}

	public static void lockRotation() {
		lockRotation = true;
	}

	public static void unlockRotation() {
		lockRotation = false;
	}

	// AUXILIARY FUNCTIONS
	private String getStringFromOrientation(int orientation) {
		// Codes outside 1 to 4 give "Unknown".
		return orientation == Portrait ? "Portrait" : orientation == PortraitUpsideDown ? "PortraitUpsideDown" : orientation == LandscapeLeft ? "LandscapeLeft" : orientation == LandscapeRight ? "LandscapeRight" : "Unknown";
	}

	/**
	 * LandscapeLeft maps to reverse landscape and LandscapeRight maps to plain landscape.
	 */
	private int getOrientationFromRCode(int rCode) {
		int orientation = -1;

		 if (rCode == Portrait) {
		 orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		 } else if (rCode == PortraitUpsideDown) {
		 orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		 }  else
         if (rCode == LandscapeLeft) {
			 // Unknown codes are logged and return -1, which is SCREEN_ORIENTATION_UNSPECIFIED.
			 orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		 } else if (rCode == LandscapeRight) {
			 orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		 } else {
			 System.err.println("rotate: " + rCode);
		 }
		 
		
		return orientation;
	}

	/**
	 * Steps one code back, wrapping Portrait 1 to LandscapeRight 4; LandscapeLeft 2 gives Portrait
	 * 1.
	 */
	private int getAlternativeOrientation(int rCode)
	{
		int alternative = rCode - 1;
		
		if(alternative < Portrait)
		{
			alternative = LandscapeRight;
		}
		
		return alternative;
	}
	
	// END AUXILIARY FUNCTIONS

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		sv = super.onCreateView();
		Log.i(TAG,  Device.getCpuInfo());
		
		settings = getSharedPreferences(PLATFORM_PREFS, MODE_PRIVATE);
		String rendered = settings.getString(SETTINGS_RENDERER, "");
		// A stored Tegra 3 renderer also selects 16-bit depth and 8-bit stencil;
		// onSurfaceChangeComplete stores the value on an earlier run.
		if (!rendered.equals("")
				&& rendered.toLowerCase(Locale.US).contains(
						"NVIDIA Tegra 3".toLowerCase(Locale.US))) {
			sv.setEGLConfigChooser(8, 8, 8, 8, 16, 8); // RGBA:8888
		}

		PluginWrapper.init(this);
	    PluginWrapper.setGLSurfaceView(sv);
	    
	    // hideSystemUI needs sv, which is assigned above.
	    hideSystemUI();
	    
		// From here on, postNotificationJava and the director calls pass through to native code.
		isReady = true;
		return sv;
	}

	/**
	 * Schedules the launch intent 100 ms ahead with AlarmManager and then ends the process, so the
	 * app starts again. FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same
	 * request code. A missing piece or an exception is only logged, and the app keeps running.
	 */
	public static void doRestart(Context context) {
		try {
			if (context != null) {
				PackageManager pm = context.getPackageManager();
				if (pm != null) {
					Intent mStartActivity = pm
							.getLaunchIntentForPackage(context.getPackageName());
					if (mStartActivity != null) {
						mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						int mPendingIntentId = 223344;
						PendingIntent mPendingIntent = PendingIntent
								.getActivity(context, mPendingIntentId,
										mStartActivity,
										PendingIntent.FLAG_CANCEL_CURRENT);
						AlarmManager mgr = (AlarmManager) context
								.getSystemService(Context.ALARM_SERVICE);
						mgr.set(AlarmManager.RTC, System.currentTimeMillis()
								+ 100, mPendingIntent);
						System.exit(0);
					} else {
						Log.e(TAG,
								"Was not able to restart application, mStartActivity null");
					}
				} else {
					Log.e(TAG,
							"Was not able to restart application, PM null");
				}
			} else {
				Log.e(TAG,
						"Was not able to restart application, Context null");
			}
		} catch (Exception ex) {
			Log.e(TAG, "Was not able to restart application");
		}
	}

	/**
	 * True only for an active Wi-Fi or Ethernet connection. TYPE_ETHERNET is read by reflection,
	 * and if the field is absent only Wi-Fi counts.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != cm) {
			NetworkInfo info = cm.getActiveNetworkInfo();

			// 将所有可能的网络类型都放在下面的数组
			ArrayList<Integer> networkTypes = new ArrayList<Integer>();
			networkTypes.add(ConnectivityManager.TYPE_WIFI);

			try {
				int typeEthernet = ConnectivityManager.class
						.getDeclaredField("TYPE_ETHERNET").getInt(null);
				networkTypes.add(typeEthernet);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}

			if (info != null && networkTypes.contains(info.getType())) {
				return true;
			}
		}
		return false;
	}

	private static GPUPerformanceTest mGPUPerformanceTest = null;

	/**
	 * A score of -1 gives the default 6. Otherwise param is 0.9 times score/2500 plus 0.1, times
	 * 10, truncated and clamped to 1..10: a score of 2500 gives 10, 1250 gives 5.5 and so 5, and 0
	 * gives 1. The added 0.001 keeps results such as 10*0.1f from truncating just below a whole
	 * number.
	 */
	private static int calculateGPURating(int score) {
		int rating = 6;

		if (score == -1) {
			return rating;
		}

		float performance = score / (float) 2500;
		float param = performance + 0.1f - performance * 0.1f;

		rating = (int) ((10 * param) + 0.001f);
		if (rating > 10) {
			rating = 10;
		} else if (rating < 1) {
			rating = 1;
		}

		return rating;
	}

	public static void beginCalculateGPURating() {

		// Repeated calls while a test exists are ignored; the test itself runs from onDrawFrame.
		if (mGPUPerformanceTest == null) {
			mGPUPerformanceTest = new GPUTimeTest();
		}
	}

	public String getHostIpAddress() {
		WifiManager wifiMgr = (WifiManager) this
				.getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		int ip = wifiInfo.getIpAddress();
		// The lowest byte holds the first octet, so 0x0101A8C0 reads as 192.168.1.1. The last
		// shift is unsigned, so it needs no mask.
		String ipString = ((ip >>> 0) & 0xFF) + "." + ((ip >>> 8) & 0xFF)
				+ "." + ((ip >>> 16) & 0xFF) + "." + (ip >>> 24);

		return ipString;
	}
	
	public static String getLocalIpAddress() {		
		return hostIPAdress;
	}
	
	
	@Override  
	protected void onActivityResult(int requestCode,  
	                                int resultCode,  
	                                Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);
		// plugin is static, so results go to the listeners created by the most recent onCreate.
		plugin.onActivityResult(requestCode, resultCode, data);
	    
	}  

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		plugin.onSaveInstanceState(outState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// save the new intent associated with the activity (so that getIntent()
		// always returns the proper intent)
		setIntent(intent);
		// The new intent replaces the stored metadata, and a share intent is posted again.
		checkIntent(intent);
	}

	public static boolean isAppRunning() {
		return mIsRunning;
	}

	@Override
	protected void onResume() {
		Log.e(TAG, "lifeCycle onResume()");
		
		super.onResume();
		// The sensor is off while the activity is paused.
		if (OEL != null) {
			OEL.enable();
		}
		resumeIfHasFocus();
		hideSystemUI();
		final PlatformActivity activity = this;
		
		final Handler handler = new Handler();
		// After 500 ms, screen updates are allowed again, the background lock is lifted, and the
		// current orientation is applied with forceRotate. Unless rotation is disabled, this
		// requests it again by way of its neighbour before posting the rotate notification.
		// Notification data carried by the intent is posted as
		// applicationdidReceiveLocalNotification.
		handler.postDelayed(new Runnable() {
		  @Override
		  public void run() {
			  ReadyToUpdateScreen = true;
			  lockRotationBg = false;
			  final int current_orientation = Device.getDeviceOrientationInt();
			  Log.i(TAG, "rotate - current_orientation: " + current_orientation);
			  orientationChanged(current_orientation,false,true);
			  Intent intent = activity.getIntent();
			  if(intent.getExtras() != null)
			  {
				  String data = intent.getExtras().getString("NOTIFICATION_DATA");
				  if(data != null)
				  {
					  postNotificationJava("applicationdidReceiveLocalNotification", data);
					  // Removed so that a later resume does not post the same data again.
					  intent.removeExtra("NOTIFICATION_DATA");
				  }
			  }
			  
			  NotificationWrapper.clearNotifications();
		  }
		}, 500);
	}
	
	@Override  
	public void onWindowFocusChanged(boolean hasFocus){
	    super.onWindowFocusChanged(hasFocus);
	    this.hasFocus = hasFocus;
	    resumeIfHasFocus();
	}
	
	/**
	 * Runs from both onResume and onWindowFocusChanged, so plugin.onResume can run more than once
	 * per resume; nothing happens while the window lacks focus.
	 */
	private void resumeIfHasFocus()
	{
	    if(hasFocus )
	    {
	        // hurray you have focus.
	        mIsRunning = true;
			plugin.onResume();
			Log.d(TAG, "RESUME COCOS2D");
			
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				  @Override
				  public void run() {
					  mActivity.hideSystemUI();
				  }
			}, 500);
	    }
	}
	
	@Override
	public void onPause() {
		Log.e(TAG, "lifeCycle onPause()");
		super.onPause();
		mIsRunning = false;
		plugin.onPause();
		Log.d(TAG, "PAUSE COCOS2D");
		
		// Shifts the orientation history so that later sensor readings are compared with the
		// orientation at pause.
		int current_orientation = Device.getDeviceOrientationInt();
        SecondLastOrientation = LastOrientation;
		LastOrientation = current_orientation;
		ReadyToUpdateScreen = false;
		// Rotation stays disabled until the delayed task in onResume clears this.
		lockRotationBg = true;
		if (OEL != null) {
			OEL.disable();
		}
	}

	@Override
	public void onStart() {
		Log.e(TAG, "lifeCycle onStart()");
		plugin.onStart();
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.e(TAG, "lifeCycle onStop()");
		try {
			plugin.onStop();
		} catch (NullPointerException e) {
			Log.w(TAG,
					"Static plugin object is null, skipping plugin.onStop() call");
		}
		super.onStop();
		ReadyToUpdateScreen = false;
	}

	@Override
	public void onDestroy() {
		plugin.onDestroy();
		super.onDestroy();
	}
	
	public PluginLifeCycleListeners getPluginLifeCycleListeners(){
		return plugin;
	}

	public static Cocos2dxActivity getActivity() {
		return mActivity;
	}

	public static PlatformActivity getPlatformActivity() {
		return mActivity;
	}

	public int getAppIcon() {
		return -1;
	}

	public int getNotificationIcon() {
		return -1;
	}
	
	public int getNotificationSound() {
		return -1;
	}

	public Class<?> getClassType() {
		return PlatformActivity.class;
	}

	private void hideSystemUI() {
		// Immersive flags are set only when the release string starts with 4.4 or 5., and
		// navigationBarHidden records whether they were.
		if(Build.VERSION.RELEASE.startsWith("4.4") || Build.VERSION.RELEASE.startsWith("5."))
		{		
			navigationBarHidden = true;
			sv.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
		          	View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
		            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
		            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
		            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
		            View.SYSTEM_UI_FLAG_FULLSCREEN );
		}
		else
		{
			navigationBarHidden = false;
		}
	}
	
	private static native boolean nativeIsDebug();
	
	private static native boolean nativeIsLandScape();
	

	/**
	 * Adds a full-screen white layout with the centred splashcrop drawable on the UI thread; the
	 * static splashShown flag limits this to once per process.
	 */
	public void showLoadingImage() {

		PlatformActivity.this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				if(!splashShown) {
					splashShown = true;
					
					ActionBar.LayoutParams params = new ActionBar.LayoutParams(
							ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
					ImageView img = new ImageView(PlatformActivity.this.getBaseContext());
	
					int resID = getResources().getIdentifier("splashcrop",
							"drawable", PlatformActivity.getActivity().getPackageName());
					Drawable drawable = getResources().getDrawable(resID);
					img.setImageDrawable(drawable);
					splashLayout = new LinearLayout(PlatformActivity.mActivity);
					splashLayout.addView(img);
	
					splashLayout.setGravity(Gravity.CENTER);
					splashLayout.setBackgroundColor(0xFFFFFFFF);
					PlatformActivity.this.addContentView(splashLayout, params);
					
				}
			}
		});
		
	}

	/**
	 * Needs splashLayout from showLoadingImage; the layout is hidden, not removed.
	 */
	public static void hideLoadingImage() {

		final Runnable r = new Runnable() {
			@Override
			public void run() {
				splashLayout.setEnabled(false);
				splashLayout.setVisibility(View.GONE);
			}
		};

		mActivity.runOnUiThread(r);
	}
	
	/**
	 * Prints a Java stack trace as a marker ahead of the native trace.
	 */
	public static void nativeCrashed()
    {
    	new RuntimeException("NATIVE CRASH\nNative trace should follow the Java trace").printStackTrace();
    }


	/**
	 * Queues the call on the GL thread. It is dropped when no activity exists, or at run time if
	 * onCreateView has not yet set isReady.
	 */
	public static void postNotificationJava(final String name, final String value) {

		Runnable r = new Runnable() {

			@Override
			public void run() {
				if (isReady)
					postNotification(name, value);
			}
		};

		if (getActivity() != null)
			mActivity.runOnGLThread(r);
	}

	public static native void postNotification(String name, String value);

	/**
	 * Director calls are skipped until onCreateView has set isReady.
	 */
	public static void pauseDirectorJava() {
		if (isReady)
			pauseDirector();
	}

	public static void resumeDirectorJava() {
		if (isReady)
			resumeDirector();
	}

	public static native void pauseDirector();

	public static native void resumeDirector();
}
