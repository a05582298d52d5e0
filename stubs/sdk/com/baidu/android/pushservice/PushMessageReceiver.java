// Stand-in for the push SDK's PushMessageReceiver (the real SDK is served by no registry). Only the
// callbacks this project's receiver implements are kept: onBind and onMessage.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's push receiver. It turns the broadcasts sent by PushManager into callbacks on
 * the main thread.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (PushManager.ACTION_RECEIVE.equals(action)
				&& PushManager.METHOD_BIND.equals(intent.getStringExtra(PushManager.EXTRA_METHOD))) {
			onBind(context, intent.getIntExtra(PushManager.EXTRA_ERROR_CODE, 0),
					intent.getStringExtra(PushManager.EXTRA_APP_ID),
					intent.getStringExtra(PushManager.EXTRA_USER_ID),
					intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID),
					intent.getStringExtra(PushManager.EXTRA_REQUEST_ID));
		} else if (PushManager.ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(PushManager.EXTRA_MESSAGE),
					intent.getStringExtra(PushManager.EXTRA_CUSTOM_CONTENT));
		}
	}

	/**
	 * Result of PushManager.startWork. errorCode 0 means bound; the ids are null otherwise.
	 */
	public abstract void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId);

	/**
	 * A pushed message, as given to PushManager.sendMessage.
	 */
	public abstract void onMessage(Context context, String message, String customContentString);
}
