/*
 * Schedules local notifications through AlarmManager and shows them when the alarm broadcast comes
 * back to this receiver. addNotification packs the message, payload, sound flag and activity class
 * into a broadcast intent keyed by notificationId, sets an alarm, and records the id in shared
 * preferences. onReceive appends each arriving message and payload to lists kept in the same
 * preferences. It then posts one notification under a fixed id that lists the stored messages and
 * opens the activity with all stored payloads. clearNotifications empties those lists, cancels the
 * recorded alarms, and removes shown notifications.
 */
package com.galritra;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class NotificationWrapper extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

	    // The notification title is the app's label resource.
	    String TICKER = context.getString(context.getApplicationInfo().labelRes);

	    //get the serialized data from the intent
	    Bundle bundle = intent.getExtras();
	    String msg = bundle.getString(NOTIFICATION_MSG);
	    String payLoad = bundle.getString(NOTIFICATION_DATA);
	    String activity = bundle.getString(NOTIFICATION_ACTIVITY);
	    String notiSound = bundle.getString(NOTIFICATION_SOUND);
	    
		//load up the notifications already exists in the buffer
		SharedPreferences prefs = context.getSharedPreferences(PlatformActivity.PLATFORM_PREFS, Context.MODE_PRIVATE);
		// Both lists hold everything received since the last clearNotifications, which resets them
		// to empty strings.
		String prefMsg = prefs.getString(NOTIFICATION_MSG, "");
		String prefData = prefs.getString(NOTIFICATION_DATA, "");
		
		//build new message and data list, append them to preserve proper order in the list
		if(!prefMsg.equals("")){
			prefMsg += "|";
		}
		prefMsg += msg;
		
		// Payloads form bracketed, comma-separated text: empty plus p1 gives "[p1]", and p2 then
		// strips the final "]" to give "[p1,p2]". This depends on the stored value always ending
		// in "]".
		if(prefData.equals("")){
			prefData += "[" + payLoad + "]";
		}
		else{
			//cut off the closing bracket
			prefData = prefData.substring(0, prefData.length() - 1);
			prefData += "," + payLoad + "]";
		}
		
		//save preferences
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(NOTIFICATION_DATA, prefData);
		editor.putString(NOTIFICATION_MSG, prefMsg);
		// commit writes synchronously, so the lists are saved before the notification that carries
		// them is posted.
		editor.commit();

		//show notification
		try {
			// addNotification stored this class name. If the class cannot be loaded, the exception
			// is only printed and no notification appears, although the preferences have already
			// been updated.
			Class<?> act = Class.forName(activity);
			Intent resultIntent = new Intent(context, act);
			resultIntent.putExtra(NOTIFICATION_DATA, prefData);
			// CLEAR_TOP with SINGLE_TOP hands the intent to an existing instance of the activity
			// instead of starting another one on top.
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
			// extras, so a tap always delivers the latest accumulated data.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			PackageManager pm = context.getPackageManager();
			Notification.Builder builder;
			int smallIconId = -1;
			Bitmap largeIconBitmap = null;
			String appName = context.getApplicationContext().getPackageName();
			Resources res = pm.getResourcesForApplication(appName);
			// The icon is looked up by name as the drawable "notification". getIdentifier returns
			// 0 when no such resource exists.
			smallIconId = res.getIdentifier("notification", "drawable", appName);
			largeIconBitmap = BitmapFactory.decodeResource(res, smallIconId);
			
				
			Notification notification = null;
			// From Jelly Bean on, the inbox style lists every stored message; older versions show
			// only the newest message.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				builder = new Notification.Builder(context).setSmallIcon(smallIconId)
						.setLargeIcon(largeIconBitmap).setContentTitle(TICKER).setContentText(msg).setAutoCancel(true);
				Notification.InboxStyle styleInbox = new Notification.InboxStyle();
				styleInbox.setBigContentTitle(TICKER);
				builder.setStyle(styleInbox);
				// split takes a regular expression, so the pipe is escaped to split on a literal
				// "|".
				String[] messages = prefMsg.split("\\|");
				for(int i=0;i<messages.length;++i){
					styleInbox.addLine(messages[i]);
				}
				// Any non-null sound extra turns sound on, but its value is not read. The raw
				// resource named "notification" is played through an android.resource URI built
				// from its id.
				if(notiSound != null)
				{
					int soundId = res.getIdentifier("notification", "raw", appName);
					Uri path = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId);
					builder.setSound(path);
				}
				builder.setContentIntent(resultPendingIntent);
				notification = builder.build();
			}
			else
			{
				notification = new Notification.Builder(context).setSmallIcon(smallIconId)
						.setLargeIcon(largeIconBitmap).setContentTitle(TICKER).setContentText(msg).setAutoCancel(true).setContentIntent(resultPendingIntent).getNotification();
			}
			
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id makes each new notification replace the previous one, which already
			// shows all stored messages.
			notificationManager.notify(NOTIFICATION_ID, notification);
		} catch(PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The id of the notification shown. clearNotifications also cancels this request code, and
	 * each one stored under NOTIFICATION_IDS.
	 */
	private static final int NOTIFICATION_ID = 1;
	protected static final String TAG = "NotificationManager";
	public static final String NOTIFICATION_SOUND = "NOTIFICATION_SOUND";
	public static final String NOTIFICATION_ACTIVITY = "NOTIFICATION_ACTIVITY";
	public static final String NOTIFICATION_DATA = "NOTIFICATION_DATA";
	public static final String NOTIFICATION_MSG = "NOTIFICATION_MSG";
	/**
	 * These names serve both as intent extra keys and as shared preference keys.
	 */
	public static final String NOTIFICATION_IDS = "NOTIFICATION_IDS";

	//clears all notifications and local notifications for the user
	public static void clearNotifications(){
		//clear shared preferences for notifications
		SharedPreferences prefs = PlatformActivity.getContext().getSharedPreferences(PlatformActivity.PLATFORM_PREFS, Context.MODE_PRIVATE);		
		// Read before the editor removes the set, so the stored ids can still be cancelled below.
		Set<String> ids = prefs.getStringSet(NOTIFICATION_IDS, new HashSet<String>());
		//save preferences
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(NOTIFICATION_DATA, "");
		editor.putString(NOTIFICATION_MSG, "");
		editor.remove(NOTIFICATION_IDS);
		editor.commit();
		// cancel all scheduled notifications
		Intent intent = new Intent(PlatformActivity.getActivity(), NotificationWrapper.class);
		// AlarmManager matches pending intents by target component and request code, not by
		// extras. This bare intent therefore finds alarms set in addNotification. Request code 1
		// is cancelled in addition to each recorded id.
		PendingIntent pi = PendingIntent.getBroadcast(PlatformActivity.getActivity().getApplicationContext(), NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) PlatformActivity.getActivity().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
		for (String id : ids) {
			am.cancel(PendingIntent.getBroadcast(PlatformActivity.getActivity().getApplicationContext(), Integer.parseInt(id), intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}
		
		NotificationManager notificationManager = (NotificationManager) PlatformActivity.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// cancelAll removes every notification this app has shown, not only the one posted by
		// onReceive.
		notificationManager.cancelAll();
		
		return;
	}
	
	public static void addNotification(Hashtable<String, String> dict){
		// secsFromNow may be fractional and is rounded, so "90.6" schedules the alarm 91 seconds
		// ahead. A missing or non-numeric value throws before anything is scheduled.
		int secs = Math.round(Float.parseFloat(dict.get("secsFromNow")));
		String payLoad = dict.get("payload");
		String msg = dict.get("msg");
		String sound = dict.get("sound");
		// Becomes the pending intent's request code. Reusing an id with FLAG_UPDATE_CURRENT
		// replaces the earlier extras, and setting an alarm for an equal pending intent replaces
		// the earlier alarm.
		int notiID = Integer.parseInt(dict.get("notificationId"));
		
		Log.i(TAG, "NotificationManager.addNotification():" + payLoad + " secs:" + secs);
		
		//set calendar to produce future time
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.SECOND, secs);
				
		// Get the AlarmManager Service
        AlarmManager am = (AlarmManager) PlatformActivity.getActivity().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                
        // Create an Intent to broadcast the notification
        Intent intent = new Intent(PlatformActivity.getActivity(), NotificationWrapper.class);
        intent.putExtra(NOTIFICATION_DATA, payLoad);
        intent.putExtra(NOTIFICATION_MSG, msg);
        intent.putExtra(NOTIFICATION_SOUND, sound);
        // The receiver rebuilds its content intent from this class name, because it runs from a
        // broadcast and has no activity reference.
        intent.putExtra(NOTIFICATION_ACTIVITY, PlatformActivity.getActivity().getClass().getName());
        
        // NotificationWrapper will be fired
        PendingIntent pi = PendingIntent.getBroadcast(PlatformActivity.getActivity().getApplicationContext(), notiID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                
        // Set the alarm
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
        // Kept so that clearNotifications can cancel this alarm.
        SharedPreferences prefs = PlatformActivity.getActivity().getSharedPreferences(PlatformActivity.PLATFORM_PREFS, Context.MODE_PRIVATE);
        // A copy is changed and stored because the set returned by getStringSet must not be
        // modified in place. Repeated ids collapse into one entry.
        Set<String> ids = new HashSet<String>(prefs.getStringSet(NOTIFICATION_IDS, new HashSet<String>()));
        ids.add(String.valueOf(notiID));
        prefs.edit().putStringSet(NOTIFICATION_IDS, ids).commit();
		return;
	}
}
