// Stand-in for the push SDK's PushManager (the real SDK is served by no registry). It keeps only
// what this project calls, startWork, plus sendMessage, through which a test or a later stand-in
// server hands the app a pushed message.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Binds the app to a local push channel and delivers results to the app's own PushMessageReceiver
 * subclasses as broadcasts limited to the app's package.
 *
 * Broadcasts:
 * - bind result: action ACTION_RECEIVE, extras EXTRA_METHOD = METHOD_BIND, EXTRA_ERROR_CODE
 *   (0 = bound), EXTRA_APP_ID, EXTRA_USER_ID, EXTRA_CHANNEL_ID, EXTRA_REQUEST_ID;
 * - pushed message: action ACTION_MESSAGE, extras EXTRA_MESSAGE and EXTRA_CUSTOM_CONTENT.
 */
public class PushManager {

	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

	static final String EXTRA_METHOD = "method";
	static final String METHOD_BIND = "method_bind";
	static final String EXTRA_ERROR_CODE = "error_code";
	static final String EXTRA_APP_ID = "app_id";
	static final String EXTRA_USER_ID = "user_id";
	static final String EXTRA_CHANNEL_ID = "channel_id";
	static final String EXTRA_REQUEST_ID = "request_id";
	static final String EXTRA_MESSAGE = "message_string";
	static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	/** Error code of a bind without an api key. */
	static final int ERROR_NO_API_KEY = 10001;

	private static final String PREFS = "push_stand_in";
	private static final String KEY_CHANNEL_ID = "channel_id";
	private static final String KEY_USER_ID = "user_id";

	private PushManager() {
	}

	/**
	 * Binds this install to its channel and broadcasts the bind result. The channel id and user id
	 * are made once per install from random UUIDs and kept in a private preferences file, so every
	 * start reports the same ids. An empty api key fails with ERROR_NO_API_KEY and null ids.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		Context app = context.getApplicationContext();
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.putExtra(EXTRA_METHOD, METHOD_BIND);
		intent.putExtra(EXTRA_REQUEST_ID, newId());
		if (TextUtils.isEmpty(apiKey)) {
			intent.putExtra(EXTRA_ERROR_CODE, ERROR_NO_API_KEY);
		} else {
			SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String channelId = sp.getString(KEY_CHANNEL_ID, null);
			String userId = sp.getString(KEY_USER_ID, null);
			if (channelId == null || userId == null) {
				channelId = newId();
				userId = newId();
				sp.edit().putString(KEY_CHANNEL_ID, channelId).putString(KEY_USER_ID, userId).commit();
			}
			intent.putExtra(EXTRA_ERROR_CODE, 0);
			intent.putExtra(EXTRA_APP_ID, apiKey);
			intent.putExtra(EXTRA_USER_ID, userId);
			intent.putExtra(EXTRA_CHANNEL_ID, channelId);
		}
		send(app, intent);
	}

	/**
	 * Delivers a pushed message to the app's receivers, which get it in onMessage. The message is
	 * passed through as given; customContentString may be null. This app's receiver (ZBHPush)
	 * takes a notice as the JSON text {"noticeId":"<notice id>"} and ignores other messages.
	 */
	public static void sendMessage(Context context, String message, String customContentString) {
		Intent intent = new Intent(ACTION_MESSAGE);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_CUSTOM_CONTENT, customContentString);
		send(context.getApplicationContext(), intent);
	}

	private static void send(Context app, Intent intent) {
		// Limited to the app's own package, so no other app sees the ids or the messages.
		intent.setPackage(app.getPackageName());
		app.sendBroadcast(intent);
	}

	/** A decimal id of 18 to 19 digits taken from a random UUID. */
	private static String newId() {
		return Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
	}
}
