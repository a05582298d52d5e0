/*
 * Prepares images for upload. A file is decoded at a reduced sample size, scaled to fit a box, and
 * compressed to JPEG bytes that are returned as a stream.
 */
package com.ellaza.zbhui.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片处理工具（头像上传）
 */
public class ImageUtil {

	/** 解码时保留的最长边下限 (px)，与上传尺寸 720 一致 */
	private static final int DECODE_SIZE = 720;

	/** 把图片压成 JPEG，返回其字节流 */
	public static InputStream bitmapToInputStream(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * 按采样率读取图片文件，避免整张大图读入内存。采样率取 2 的幂，且采样后最长边不小于 720。
	 */
	public static Bitmap compressImageFromFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no bitmap is
		// allocated.
		BitmapFactory.decodeFile(path, options);

		int longSide = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		// Example: a 4000 px long side passes at 2 (2000) and 4 (1000), then stops because 8 gives
		// 500, which is under 720, so sampleSize is 4. An unreadable file leaves the sizes at -1,
		// so sampleSize stays 1.
		while (longSide / (sampleSize * 2) >= DECODE_SIZE) {
			sampleSize *= 2;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 等比缩放图片，使其刚好放进 w × h 的范围内
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Example: fitting 1000×500 into 720×720 gives min(0.72, 1.44) = 0.72, so the result is
		// 720×360. A scale above 1 enlarges small images.
		float scale = Math.min((float) w / width, (float) h / height);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
}
