/*
 * Resolves a picker Uri to a file path. Document Uris are split by provider authority: external
 * storage ids are mapped straight onto the storage directory, while download and media documents
 * are looked up through getDataColumn. Plain content and file Uris are handled directly. The
 * singleton holds no state.
 */
package com.ellaza.zbhui.app.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把相册返回的 Uri（4.4 起的 DocumentsContract 文档 Uri、content Uri、file Uri）转换成文件路径
 */
public class ImageChangeUtils {

	private static ImageChangeUtils instance;

	public static ImageChangeUtils getInstance() {
		if (instance == null) {
			instance = new ImageChangeUtils();
		}
		return instance;
	}

	/**
	 * 取 Uri 对应的文件路径，无法解析时返回 null
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public String getPath(Context context, Uri uri) {
		// Document Uris are checked first because they also use the content scheme and would
		// otherwise reach the generic content branch.
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// 形如 primary:DCIM/a.jpg
				String[] split = docId.split(":");
				// Only the primary volume is mapped. Other volumes fall through to the final
				// return null.
				if ("primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				// The download document id is used as a numeric row id, and Long.valueOf throws
				// NumberFormatException when it is not numeric.
				Uri contentUri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
				return getDataColumn(context, contentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// 形如 image:1234
				String[] split = docId.split(":");
				Uri contentUri = null;
				// The type prefix picks the MediaStore table, and the part after the colon is the
				// _ID of the row to select.
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
						new String[] { split[1] });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			// Content Uris from other providers are queried for their _data column directly.
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	/** 从内容提供者读取 _data 列 */
	private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, selection,
				selectionArgs, null);
		// query can return null, and in that case no path is available.
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				// Only the first matching row is read. getColumnIndexOrThrow throws if the result
				// has no _data column.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
			return null;
		} finally {
			cursor.close();
		}
	}
}
