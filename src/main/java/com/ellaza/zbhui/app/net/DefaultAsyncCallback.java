/*
 * Turns the client library's raw response callbacks into two UI-thread hooks, onSuccess with the
 * UTF-8 body and onFail with a status code and message. The worker-thread methods
 * sendResponseMessage and sendFailureMessage post a Message (what 0 for success, 1 for failure) to
 * a Handler, which calls the hook on the thread that built the callback. The default hooks hide
 * the optional dialog or progress bar, and onFail also shows a toast.
 */
package com.ellaza.zbhui.app.net;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

@SuppressLint("HandlerLeak")
public class DefaultAsyncCallback implements ResponseHandlerInterface {

	private Context mContext;
	/**
	 * Each constructor sets at most one of mDlg and mBar; with the single-argument constructor
	 * both stay null and only the toast remains.
	 */
	private Dialog mDlg;
	private ProgressBar mBar;

	public DefaultAsyncCallback(Context cxt) {
		mContext = cxt;
	}

	public DefaultAsyncCallback(Context cxt, Dialog dlg) {
		mContext = cxt;
		mDlg = dlg;
	}

	public DefaultAsyncCallback(Context cxt, ProgressBar bar) {
		mContext = cxt;
		mBar = bar;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this callback, so
	 * callbacks have to be created on the UI thread for the view and Toast calls in the hooks to
	 * run there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// super.dispatchMessage runs the default handleMessage, which does nothing here, and
			// then the switch routes by what.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				// String.valueOf turns a null body into the text "null" instead of passing null.
				onSuccess(String.valueOf(msg.obj));
				break;
			case 1:
				onFail(msg.arg1, String.valueOf(msg.obj));
				break;
			}
		}
	};

	@Override
	public void sendProgressMessage(int bytesWritten, int totalSize) {
	}

	/**
	 * Left empty because success is reported from sendResponseMessage, which receives the raw
	 * response.
	 */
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
		// The Throwable's message is passed on, so a message-less error reaches onFail as "null".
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
		// Only exactly 200 counts as success; a 204, for example, reaches onFail(204, ...).
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			// The body is read as UTF-8 on the worker thread, so onSuccess gets a complete string.
			String s = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			Message msg = new Message();
			msg.what = 0;
			msg.obj = s;
			mHandler.sendMessage(msg);
		} else {
			// The unread body is consumed so the connection is released before the failure is
			// reported.
			httpResponse.getEntity().consumeContent();
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = httpResponse.getStatusLine().getStatusCode();
			msg.obj = "返回数据错误！";
			mHandler.sendMessage(msg);
		}
	}

	/* 访问网络返回的数据 */
	public void onSuccess(String response) {
		// The dialog is checked first; the bar is hidden only when there is no showing dialog.
		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
		} else if (mBar != null && mBar.getVisibility() == View.VISIBLE) {
			mBar.setVisibility(View.GONE);
		}
	}

	/* 访问网络状态异常 */
	public void onFail(int statusCode, String statusMsg) {
		
		if (mDlg != null && mDlg.isShowing()) {
			mDlg.dismiss();
		} else if (mBar != null && mBar.getVisibility() == View.VISIBLE) {
			mBar.setVisibility(View.GONE);
		}
		// The same generic toast appears whatever the status code or message.
		Toast.makeText(mContext, "抱歉，访问网络异常，请检查网络连接!",Toast.LENGTH_SHORT).show();
	}
}
