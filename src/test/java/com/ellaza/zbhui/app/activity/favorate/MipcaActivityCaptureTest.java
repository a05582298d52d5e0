/*
 * Drives the QR capture screen with Robolectric's camera shadow: the preview surface is created by
 * hand, then a synthetic NV21 frame holding an encoded QR code is fed through the preview
 * callback. A known coupon key leads to the coupon screen and finishes the capture screen; an
 * unknown key shows a toast and the screen keeps scanning. capture and showQr are reused by
 * MipcaCodeActivityTest.
 */
package com.ellaza.zbhui.app.activity.favorate;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import static com.ellaza.zbhui.app.fragment.launch.FavorableFragmentTest.next;
import static com.ellaza.zbhui.app.fragment.launch.FavorableFragmentTest.offersTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MipcaActivityCaptureTest extends AppTest {

    @Before
    public void beep() {
        // Registers media info with a 300 ms duration for any data source, so a MediaPlayer the
        // screen creates can be prepared under Robolectric's shadow.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** "扫一扫" on the offers tab; the preview surface comes up. */
    static MipcaActivityCapture capture(Activity main) {
        // ll_myDimension is the "扫一扫" entry; next returns the activity the click started.
        main.findViewById(R.id.ll_myDimension).performClick();
        MipcaActivityCapture capture = (MipcaActivityCapture) next(main);
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        // The shadow SurfaceView does not create its surface itself, so each registered callback
        // is told surfaceCreated; the assertion below expects this to have started the camera
        // preview.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        assertTrue(shadowOf(capture.camera).isPreviewing());
        return capture;
    }

    /** The camera delivers an NV21 preview frame showing a QR code of text. */
    static void showQr(MipcaActivityCapture capture, String text) throws Exception {
        // The frame is built at the camera's preview size, the size the decoder reads it with.
        Camera.Size size = capture.camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // NV21 holds a full-size luma plane followed by a half-size chroma plane, hence w*h*3/2
        // bytes: 640x480 gives 460800; 128 fills the chroma with neutral values.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // The code is drawn at three quarters of the shorter side: at 640x480 that is 360 pixels,
        // centred at offset (140, 60).
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, Math.min(w, h) * 3 / 4, Math.min(w, h) * 3 / 4);
        int ox = (w - m.getWidth()) / 2, oy = (h - m.getHeight()) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean dark = x >= ox && y >= oy && x < ox + m.getWidth() && y < oy + m.getHeight() && m.get(x - ox, y - oy);
                // Only the luma plane is written, 16 for dark modules and 235 for light, the
                // video-range black and white levels.
                frame[y * w + x] = (byte) (dark ? 16 : 235);
            }
        }
        // Hands the frame to the preview callback the screen registered, as the camera would.
        shadowOf(capture.camera).invokePreviewCallback(frame);
    }

    @Test
    public void scannedCouponOpensMipcaCodeActivity() throws Exception {
        MipcaActivityCapture capture = capture(offersTab());
        showQr(capture, "ZBH-COUPON-202");
        // peek leaves the started intent in place so next can still consume it.
        Screens.idleUntil("the scanned coupon", 30, () -> shadowOf(capture).peekNextStartedActivity() != null);
        Activity code = next(capture);
        assertEquals("店铺：一品小厨", ((TextView) code.findViewById(R.id.title)).getText().toString());
        assertEquals("20", ((TextView) code.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(capture.isFinishing());
    }

    @Test
    public void unknownKeyIsToldAndScanningGoesOn() throws Exception {
        MipcaActivityCapture capture = capture(offersTab());
        showQr(capture, "NOT-A-COUPON");
        Screens.idleUntil("the answer", 30, () -> ShadowToast.getLatestToast() != null
                && "无法识别的优惠券".equals(ShadowToast.getTextOfLatestToast()));
        // The unknown key must have started nothing.
        assertTrue(shadowOf(capture).getNextStartedActivity() == null);
        // A known key on the same capture screen must still be decoded, showing scanning went on
        // after the refusal.
        showQr(capture, "ZBH-COUPON-201");
        Screens.idleUntil("the scanned coupon", 30, () -> shadowOf(capture).peekNextStartedActivity() != null);
    }
}
