/*
 * Downloads a file over HTTP to external storage. It either fetches the app update package, with
 * progress shown in a ProgressDialog, or fetches a file from a web page on its own thread and
 * reports the result in a toast. Both paths share download, which streams the response to disk in
 * 1 KB chunks.
 */
package com.ellaza.zbhui.app.manger;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ellaza.zbhui.app.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载
 */
public class DownLoadManager {

	/** 更新包保存的文件名，放在 SD 卡的 MyApp.CACHEFILE/app 目录下 */
	private static final String APK_NAME = "zbhui.apk";

	/**
	 * 下载更新包，阻塞执行，须在子线程调用。进度写到 pd（最大值为文件长度，进度为已下载字节数）。
	 * 
	 * @return 下载好的文件
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), MyApp.CACHEFILE + "/app");
		// mkdirs returns false when the folder already exists. The result is ignored, and a real
		// write failure surfaces from FileOutputStream instead.
		dir.mkdirs();
		File file = new File(dir, APK_NAME);
		download(path, file, pd);
		return file;
	}

	/**
	 * 网页中的文件下载：在子线程把 url 指向的文件保存到 SD 卡的 dir 目录下，文件名取 url 路径的最后一段，
	 * 完成或失败时提示。
	 */
	public static void onDownLoadFile(Context ctx, final String url, final String dir) {
		// The application context is used so the toast does not depend on the calling activity
		// still being alive.
		final Context appContext = ctx.getApplicationContext();
		// Toasts must be shown on the main thread, so the outcome is posted to a main-looper
		// Handler.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String toast;
				try {
					File folder = new File(Environment.getExternalStorageDirectory(), dir);
					folder.mkdirs();
					// Example: a url ending in /files/report.pdf is saved as report.pdf inside
					// dir.
					File file = new File(folder, Uri.parse(url).getLastPathSegment());
					download(url, file, null);
					toast = "下载完成：" + file.getAbsolutePath();
				} catch (Exception e) {
					e.printStackTrace();
					toast = "下载失败";
				}
				final String text = toast;
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	/** 下载 url 到 file；pd 不为 null 时更新进度 */
	private static void download(String url, File file, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		InputStream is = conn.getInputStream();
		if (pd != null) {
			// The dialog's maximum is the Content-Length header and progress counts raw bytes, so
			// both use the same unit.
			pd.setMax(conn.getContentLength());
		}
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			// read returns -1 at end of stream. A read may return fewer than 1024 bytes, so only
			// len bytes are written and counted.
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				if (pd != null) {
					pd.setProgress(total);
				}
			}
		} finally {
			// Closing in finally releases the file and the connection even when the copy throws.
			fos.close();
			is.close();
			conn.disconnect();
		}
	}
}
