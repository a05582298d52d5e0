/*
 * Callback for captcha image requests. A 200 response body is decoded into a Bitmap and delivered
 * to onSuccess(Bitmap) on the main thread. Any other status is left to the parent's normal
 * handling.
 */
package com.ellaza.zbhui.app.net;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 图片验证码回调：返回体是图片字节，在主线程以 Bitmap 交给 onSuccess。
 * 成功和失败都会关闭传入的对话框，失败时照常提示网络异常。
 */
public class ImgCodeAsyncCallback extends DefaultAsyncCallback {

	/**
	 * The override posts through this main-looper handler, so onSuccess runs on the main thread
	 * whatever thread delivers the response.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public ImgCodeAsyncCallback(Context cxt, Dialog dlg) {
		super(cxt, dlg);
	}

	@Override
	public void sendResponseMessage(HttpResponse httpResponse)
			throws IOException {
		// Non-200 responses go to the parent so that its failure path runs, just as it does for
		// text requests.
		if (httpResponse.getStatusLine().getStatusCode() != 200) {
			super.sendResponseMessage(httpResponse);
			return;
		}
		byte[] body = EntityUtils.toByteArray(httpResponse.getEntity());
		// decodeByteArray returns null when the bytes are not a decodable image. That null is
		// passed on to onSuccess unchanged.
		final Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onSuccess(bitmap);
			}
		});
	}

	/* 返回的验证码图片 */
	public void onSuccess(Bitmap bitmap) {
		// 父类的 onSuccess 负责关闭对话框
		onSuccess((String) null);
	}
}
