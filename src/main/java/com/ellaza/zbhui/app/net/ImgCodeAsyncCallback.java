package com.ellaza.zbhui.app.net;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 图片验证码回调：返回体是图片字节，在主线程以 Bitmap 交给 onSuccess。
 * 成功和失败都会关闭传入的对话框。
 */
@SuppressLint("HandlerLeak")
public class ImgCodeAsyncCallback implements ResponseHandlerInterface {

	private Context mContext;
	private Dialog mDlg;
	private Handler mHandler;

	public ImgCodeAsyncCallback(Context cxt, Dialog dlg) {
		mContext = cxt;
		mDlg = dlg;
		mHandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				switch (msg.what) {
				case 0:
					onSuccess((Bitmap) msg.obj);
					break;
				case 1:
					onFail(msg.arg1, String.valueOf(msg.obj));
					break;
				}
			}
		};
	}

	@Override
	public void sendProgressMessage(int bytesWritten, int totalSize) {
	}

	@Override
	public void sendSuccessMessage(int statusCode, Header[] headers,
			byte[] responseBody) {
	}

	@Override
	public void sendFailureMessage(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = statusCode;
		msg.obj = error.getMessage();
		mHandler.sendMessage(msg);
	}

	@Override
	public void sendStartMessage() {
	}

	@Override
	public void sendFinishMessage() {
	}

	@Override
	public void sendRetryMessage() {
	}

	@Override
	public Header[] getRequestHeaders() {
		return null;
	}

	@Override
	public void setRequestHeaders(Header[] requestHeaders) {
	}

	@Override
	public void setUseSynchronousMode(boolean useSynchronousMode) {
	}

	@Override
	public URI getRequestURI() {
		return null;
	}

	@Override
	public void setRequestURI(URI requestURI) {
	}

	@Override
	public void sendResponseMessage(HttpResponse httpResponse)
			throws IOException {
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			// 在请求线程读取并解码图片
			byte[] data = EntityUtils.toByteArray(httpResponse.getEntity());
			Message msg = new Message();
			msg.what = 0;
			msg.obj = BitmapFactory.decodeByteArray(data, 0, data.length);
			mHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = httpResponse.getStatusLine().getStatusCode();
			msg.obj = "返回数据错误！";
			mHandler.sendMessage(msg);
		}
	}

	/* 返回的验证码图片 */
	public void onSuccess(Bitmap bitmap) {
		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
		}
	}

	/* 访问网络状态异常 */
	public void onFail(int statusCode, String statusMsg) {
		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
		}
		Toast.makeText(mContext, "抱歉，访问网络异常，请检查网络连接!", Toast.LENGTH_SHORT).show();
	}
}
