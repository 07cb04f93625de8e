// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface), which no registry here
// serves. Called members only. It keeps a registration id for the device and delivers nothing.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String TAG = "JPushStandIn";
	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private static boolean debug = false;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	/**
	 * Unlike the real SDK, whose init registers with the JPush service, this init only reads or
	 * makes the local id, so no message or notification ever arrives.
	 */
	public static void init(Context context) {
		String id = getRegistrationID(context);
		if (debug) Log.i(TAG, "init, registration id: " + id);
	}

	/**
	 * The stand-in shows no notifications, so there is nothing to limit.
	 */
	public static void setLatestNotificationNumber(Context context, int maxNum) {
		if (debug) Log.i(TAG, "latest notification number: " + maxNum);
	}

	/**
	 * The id is made once per device and kept in SharedPreferences. May be called off the main
	 * thread.
	 */
	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString(KEY_REGISTRATION_ID, null);
		if (null == id) {
			// A random value made on the device, unlike the real SDK, whose registration id comes
			// from its server and is empty until registration completes.
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			sp.edit().putString(KEY_REGISTRATION_ID, id).commit();
		}
		return id;
	}

	public static void onResume(Context context) {
		if (debug) Log.i(TAG, "onResume " + context);
	}

	public static void onPause(Context context) {
		if (debug) Log.i(TAG, "onPause " + context);
	}
}
