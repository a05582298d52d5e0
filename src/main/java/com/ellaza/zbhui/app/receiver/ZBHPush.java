/*
 * Push service receiver. A successful bind stores the channel id in the static TOKEN. A message
 * that carries a noticeId is stored as an unread-message row, and the app is then told to refresh
 * its unread markers.
 */
package com.ellaza.zbhui.app.receiver;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.database.DBManager;
import com.ellaza.zbhui.app.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送接收：绑定成功后记下通道 id，收到消息通知时登记为未读消息。
 *
 * 推送消息为 JSON 文本 {"noticeId":"消息id"}，noticeId 即消息列表里的 noticeId。
 */
public class ZBHPush extends PushMessageReceiver {

	/** 推送通道 id，请求接口时作为 token 上传；绑定成功前为 null */
	public static String TOKEN;

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		Log.d("tag", "push bind errorCode " + errorCode + " channelId " + channelId);
		// A non-zero errorCode leaves TOKEN at its previous value, which is null if no bind has
		// succeeded.
		if (errorCode == 0) {
			TOKEN = channelId;
		}
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		Log.d("tag", "push message " + message);
		String noticeId = null;
		try {
			if (message != null) {
				// A missing noticeId yields the null fallback. Text that is not JSON throws, which
				// also leaves noticeId null.
				noticeId = new JSONObject(message).optString("noticeId", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 不是消息通知的推送不处理
		if (TextUtil.isEmpty(noticeId)) {
			return;
		}
		// The insert and the refresh run only for a non-empty noticeId.
		DBManager.getInstance(context).getMessageHandler().insert(noticeId);
		// 刷新各页面的未读消息标记
		MyApp.Instance.AllDBDateChanged();
	}
}
