package com.ellaza.zbhui.app.activity.favorate;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.ScanCouponsBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * 扫一扫：相机预览，逐帧用 zxing 识别二维码；识别到后提示音，按 key 查询优惠券，打开 MipcaCodeActivity。
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	Camera camera;
	/** true from a decoded frame until the server answers, so frames in between are skipped */
	private boolean scanning;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);

		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException | RuntimeException e) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** A preview frame in NV21: its Y plane is decoded. */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (scanning) {
			return;
		}
		Camera.Size size = cam.getParameters().getPreviewSize();
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
					size.width, size.height, 0, 0, size.width, size.height, false))));
		} catch (ReaderException e) {
			return;
		} finally {
			reader.reset();
		}
		scanning = true;
		MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
		if (beep != null) {
			beep.start();
		}
		AsyncHttpClientUtil.getInstance(this).setScanCoupons(result.getText(), new DefaultAsyncCallback(this) {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject object = new JSONObject(content);
					if (object.getInt("code") == AppCode.CODE_SUCCESS) {
						ScanCouponsBean bean = new Gson().fromJson(object.getJSONObject("data").getString("obj"),
								ScanCouponsBean.class);
						Intent intent = AppIntent.getMipcaCodeActivity(MipcaActivityCapture.this);
						intent.putExtra(MipcaCodeActivity.KEY_DATA, bean);
						startActivity(intent);
						finish();
						return;
					}
					Toast.makeText(MipcaActivityCapture.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
				}
				scanning = false;
			}

			@Override
			public void onFail(int statusCode, String reason) {
				super.onFail(statusCode, reason);
				scanning = false;
			}
		});
	}
}
