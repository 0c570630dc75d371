/*
 * Sends analytics to two backends: session, plain events, user id and revenue go through static
 * calls on a_2, while named custom events, user attributes and purchases are recorded on the
 * Upsight context built in the constructor. configDeveloperInfo chooses the mode that startSession
 * later passes to a_2.a, so it has to run first for production mode to take effect. JSON strings
 * passed as "data" are flattened into Upsight publisher data by addJsonDataAsString.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.kontagent.a_2;
import com.galritra.PlatformActivity;
import com.galritra.utils.BundleJSONConverter;
import com.upsight.android.Upsight;
import com.upsight.android.UpsightContext;
import com.upsight.android.UpsightException;
import com.upsight.android.analytics.UpsightGooglePlayHelper;
import com.upsight.android.analytics.event.UpsightCustomEvent;
import com.upsight.android.analytics.event.UpsightPublisherData;
import com.upsight.android.analytics.provider.UpsightUserAttributes;
import com.upsight.android.logger.UpsightLogger;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsUpsight implements InterfaceAnalytics {
    protected static String TAG = "AnalyticsUpsight";
    /**
     * Static, so the mode chosen by any instance applies to every later startSession call.
     */
    private static String UPSIGHT_MODE = "test";
    private static int UPSIGHT_TOKEN;
    private static int UPSIGHT_SECRET;
    private static int APP_ID;
    // The Upsight context used for all calls to the Upsight API
    private UpsightContext mUpsight;
    private Context mContext = null;

    public AnalyticsUpsight(Context context) {
        mContext = context;
        mUpsight = Upsight.createContext(context);

    }

    public static void setToken(int tk){
        AnalyticsUpsight.UPSIGHT_TOKEN = tk;
    }

    public static void setSecret(int tk){
        AnalyticsUpsight.UPSIGHT_SECRET = tk;
    }

    public static void setAppId(int tk){
        AnalyticsUpsight.APP_ID = tk;
    }

    @Override public void configDeveloperInfo(Hashtable<String, String> devInfo) {
        // Only the exact, case-sensitive value "production" selects production; any other value
        // means test mode with every Upsight log level enabled.
        if (devInfo.get("mode").equals("production")){
            UPSIGHT_MODE = "production";
        }else{
            System.out.println("Upsight is in test mode!");
            UPSIGHT_MODE = "test";
            mUpsight.getLogger().setLogLevel("Upsight", EnumSet.allOf(UpsightLogger.Level.class));
        }
    }

    @Override public void startSession(String appKey) {
        // Uses whatever mode configDeveloperInfo set, or "test" if it never ran.
        a_2.a(appKey, PlatformActivity.getPlatformActivity(), AnalyticsUpsight.UPSIGHT_MODE);
        a_2.a(null);
    }

    @Override public void stopSession() {
        a_2.c();
    }

    @Override public void setSessionContinueMillis(int interval) {

    }

    @Override public void setCaptureUncaughtException(boolean enabled) {

    }

    @Override public void setDebugMode(boolean debug) {
        // true calls a_2.d and false calls a_2.e.
        if(debug){
            a_2.d();
        }else
        {
            a_2.e();
        }
    }

    @Override public void logError(String errorId, String message) {
    }

    @Override public void logEvent(String eventId) {
        a_2.a(eventId, (Map) null);
    }


    /**
     * Copies the top-level string, number and boolean values of a JSON object into the builder;
     * nested objects, arrays and JSON nulls are logged and skipped. Malformed JSON throws in the
     * constructor before any key is added, so the builder comes back unchanged.
     */
    private UpsightPublisherData.Builder addJsonDataAsString(UpsightPublisherData.Builder builder, String jsonString){
        try {
            JSONObject json = new JSONObject(jsonString);
            Iterator<String> i = json.keys();
            String key = null;
            while (i.hasNext()) {
                key = i.next();
                if (json.get(key) instanceof JSONObject) {
                    Log.i(TAG, "Can't handle json object");
                } else if (json.get(key) instanceof String) {
                    builder.put(key, json.getString(key));
                } else if (json.get(key) instanceof Double) {
                    builder.put(key, json.getDouble(key));
                } else if (json.get(key) instanceof Boolean) {
                    builder.put(key, json.getBoolean(key));
                } else if (json.get(key) instanceof Long) {
                    builder.put(key, json.getLong(key));
                } else if (json.get(key) instanceof Integer) {
                    builder.put(key, json.getInt(key));
                }else{
                    Log.i(TAG, "Can't handle this data type");
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }

        return builder;
    }



    /**
     * Sends the raw map to a_2, then builds a dotted Upsight event name from st1 to st3 plus
     * eventId. For example st1 "shop", st2 "buy" and eventId "gem" give "shop.buy.gem"; with no st
     * keys the name is just "gem", and st2 "x" without st1 gives ".x.gem".
     */
    @Override public void logEvent(String eventId, Hashtable<String, String> paramMap) {

        a_2.a(eventId, paramMap);

        //Aggregate the st1 - 3 to single value, then append eventId

        String eventValue;

        String st1 = paramMap.get("st1");
        String st2 = paramMap.get("st2");
        String st3 = paramMap.get("st3");

        if (st1 == null){st1 = "";}
        eventValue = st1;
        if (st2 != null){eventValue += "." + st2;}
        if (st3 != null){eventValue += "." + st3;}
        if (!eventValue.isEmpty()){eventValue += "." + eventId;}else{eventValue = eventId;}

        UpsightCustomEvent.Builder upsightEventBuilder = UpsightCustomEvent.createBuilder(eventValue);

        UpsightPublisherData.Builder publisherDataBuilder = new UpsightPublisherData.Builder();

        // Keys from the optional "data" JSON are added first; "l" and "v" are then put as strings
        // if present.
        String dataJson = paramMap.get("data");
        if(dataJson != null){
            publisherDataBuilder = addJsonDataAsString(publisherDataBuilder, dataJson);
        }

        String localCurrencyAmount;

        localCurrencyAmount = paramMap.get("l");
        if(localCurrencyAmount != null) {
            publisherDataBuilder.put("l", localCurrencyAmount);
        }

        String iapValue;

        iapValue = paramMap.get("v");
        if(iapValue != null) {
            publisherDataBuilder.put("v", iapValue);
        }


        upsightEventBuilder.put(publisherDataBuilder.build());
        // The event is recorded on the context made in the constructor.
        upsightEventBuilder.record(mUpsight);

    }

    @Override public void logTimedEventBegin(String eventId) {

    }

    @Override public void logTimedEventEnd(String eventId) {

    }

    @Override public String getSDKVersion() {
        return "4.0.0";
    }

    @Override public String getPluginVersion() {
        return "0.2";
    }

    /**
     * Param1 must be a long user id; a missing Param2 is only reported, and the call proceeds with
     * appId left at its initial value.
     */
    public void setUserIdentifier(JSONObject params) {
        System.out.println(params.toString());
        long userId;
        String appId = "";
        try {
            userId = params.getLong("Param1");
        } catch (JSONException e) {
            System.err.println("No userId parameter! Breaking!");
            e.printStackTrace();
            return;
        }
        try {
            appId= params.getString("Param2");
        } catch (JSONException e) {
            System.err.println("No appId parameter!");
            e.printStackTrace();
        }

        a_2.a(Long.toString(userId),appId);
        // The same id, as a string, is also stored as the Upsight user attribute "userId".
        UpsightUserAttributes.put(mUpsight, "userId", Long.toString(userId));

    }

    /**
     * All four parameters must be present, or nothing is sent; the integer value goes to a_2.a
     * with event_name and product in a map.
     */
    public void logRevenueTracking(JSONObject params) {
        System.out.println(params.toString());
        int value;
        String eventName;
        String product;
        String data;
        try {
            value = params.getInt("Param1");
            eventName = params.getString("Param2");
            product = params.getString("Param3");
            data = params.getString("Param4");
        } catch (JSONException e) {
            System.err.println("No value parameter! Breaking!");
            e.printStackTrace();
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        if (eventName!=null) map.put("event_name", eventName);
        if (product!=null) map.put("product", product);
        try {
            new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.a(value, map);

    }

    /**
     * Param2 to Param7 are invoice id, quantity, unit price, title, extras JSON and data JSON; all
     * seven parameters must be present, or nothing is tracked.
     */
    public void logIAP(JSONObject params) {
        System.out.println(params.toString());
        String data, extras, title, invoiceID;
        int quantity;
        double price;
        try {
            params.getInt("Param1");
            invoiceID = params.getString("Param2");
            quantity = params.getInt("Param3");
            price = params.getDouble("Param4");
            title = params.getString("Param5");
            extras = params.getString("Param6");
            data = params.getString("Param7");
        } catch (JSONException e) {
            System.err.println("No value parameter! Breaking!");
            e.printStackTrace();
            return;
        }
        Intent google_intent = new Intent();
        try {
            // Extras JSON becomes the Intent's extras; if it fails to parse, the Intent stays
            // empty and the purchase is still tracked.
            google_intent.putExtras(BundleJSONConverter.convertToBundle(new JSONObject(extras)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UpsightPublisherData.Builder pd = new UpsightPublisherData.Builder();

        if (data != null){
            pd = addJsonDataAsString(pd, data);
        }

        try {
            // The total is unit price times quantity, so price 2.5 with quantity 2 gives 5.0. An
            // UpsightException is printed and not rethrown.
            UpsightGooglePlayHelper.trackPurchase(mUpsight,
                    quantity,
                    title,
                    price,
                    price * quantity,
                    invoiceID,
                    google_intent,
                    pd.build());
        } catch (UpsightException e) {
            e.printStackTrace();
        }
    }
}
