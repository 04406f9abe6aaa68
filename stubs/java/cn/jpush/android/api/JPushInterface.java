// A stand-in for the JPush SDK's JPushInterface (JPush is not served): there is no push service here;
// the names of its custom-message broadcast are the SDK's.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	private static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		if (debugMode) {
			Log.d("JPush", "push service not available");
		}
	}
}
