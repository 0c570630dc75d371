/*
 * Crash-reporting plugin over Crittercism: configDeveloperInfo starts it with the AppKey once per
 * process, breadcrumbs pass straight through, and user metadata is sent either as the user name or
 * as a one-key JSON object. crash() offers a delayed deliberate crash for testing the reporting
 * path.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import com.crittercism.app.Crittercism;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReportingCrittercism extends PluginBase implements InterfaceCrashReporting
{
	private static final String TAG = "CrashReportingCrittercism";
    private Context mContext = null;
    /**
     * Static, so only the first configDeveloperInfo in the process reads an AppKey.
     */
    private static boolean isInit = false;

    public CrashReportingCrittercism(Context context) {
        this.mContext = context;
    }

    @Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) 
    {
    	if (!isInit) {
            isInit = true;
            final String szAppKey = cpInfo.get("AppKey");
			LogD(TAG, "init AppInfo AppKey:" + szAppKey);
	        // Starts with the application context and the AppKey read above.
	        Crittercism.a(this.mContext.getApplicationContext(), szAppKey);
    	}
    }

    @Override
    public void leaveBreadcrumb(String breadcrumb)
    {
        Crittercism.b(breadcrumb);
    }
    
    @Override
    public void setUserMetadata(String key, String value)
    {
        JSONObject u = new JSONObject();
        // "username" and "id", in any case, both go through the same one-argument call.
        if(key.equalsIgnoreCase("username") || key.equalsIgnoreCase("id")) {
            Crittercism.a(value);
        } else {
            // Each other key is sent as its own single-entry object, so ("level", "5") becomes
            // {"level":"5"}.
            try {
                u.put(key, value);
            } catch (JSONException e) {
                LogD(TAG, "Problem setting meta data");
                e.printStackTrace();
            }
            Crittercism.a(u);
        }
    }
    
    /**
     * Set the Debug mode
     * @param debug true is open debug mode, or false is close debug mode.
     */
    @Override
    public void setDebugMode(boolean debug)
    {
    	// The inherited static PluginBase flag, so this also changes it for the Crashlytics
    	// plugin.
    	CrashReportingCrittercism.bDebug = debug;
    }
    
    /**
     * Get the SDK's version.
     * @return the SDK's version
     */
    @Override
    public String getSDKVersion()
    {
    	return "4.4.0";
    }
    
    @Override
    public String getPluginVersion()
    {
    	return "4.4.0";
    }

    //Crashes the app on purpose after five seconds
    public void crash() {
        System.out.println("CrashReportingCrittercism:crash():Sleepy!");
        // The exception is thrown on the Timer's own thread, not the caller's, so crash() itself
        // returns at once.
        Timer timer = new Timer();
        timer.schedule(new TimerTask(){
            @Override
            public void run(){
                System.out.println( "CrashReportingCrittercism:crash():Wakey!" );
                throw new RuntimeException("CrashReportingCrittercism:crash():The goats crashed this on purpose." );
            }
        }, 5000);
    }
}
