/*
 * Crash-reporting plugin that starts the c_2 setup with a new a_2 instance on the first
 * configDeveloperInfo call, then forwards breadcrumbs and user metadata to static a_2 methods,
 * picking the call by metadata key.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import com.b.a.a_2;

import d.a.a.a.c_2;

import java.util.Hashtable;

public class CrashReportingCrashlytics extends PluginBase implements InterfaceCrashReporting
{
	private static final String TAG = "CrashReportingCrashlytics";
    private Context mContext = null;
    /**
     * Static, so setup runs once per process; a second instance's configDeveloperInfo does
     * nothing.
     */
    private static boolean isInit = false;

    public CrashReportingCrashlytics(Context context) {
        this.mContext = context;
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) 
    {
    	if (!isInit) {
			isInit = true;
			// Passes the application context rather than whatever context the constructor
			// received.
			c_2.a(this.mContext.getApplicationContext(), new a_2());
    	}
    }

    @Override
    public void leaveBreadcrumb(String breadcrumb)
    {
        a_2.a(breadcrumb);
    }

    @Override
    public void setUserMetadata(String key, String value)
    {
        // Keys match in any case, so "ID", "Email" and "USERNAME" map to b, d and c; any other key
        // goes to a_2.a as a key/value pair.
        if(key.equalsIgnoreCase("id")) {
            a_2.b(value);
        } else if(key.equalsIgnoreCase("email")) {
            a_2.d(value);
        } else if(key.equalsIgnoreCase("username")) {
            a_2.c(value);
        } else {
            //Custom Data Field for Crashlytics
            a_2.a(key, value);
        }
    }

    /**
     * Set the Debug mode
     * @param debug true is open debug mode, or false is close debug mode.
     */
    @Override
    public void setDebugMode(boolean debug)
    {
    	// bDebug is not declared here, so it is the static field inherited from PluginBase and is
    	// shared with every other PluginBase subclass.
    	CrashReportingCrashlytics.bDebug = debug;
    }
    
    /**
     * Get the SDK's version.
     * @return the SDK's version
     */
    @Override
    public String getSDKVersion()
    {
    	return "2.5.1";
    }
    
    @Override
    public String getPluginVersion()
    {
    	return "0.1";
    }
}
