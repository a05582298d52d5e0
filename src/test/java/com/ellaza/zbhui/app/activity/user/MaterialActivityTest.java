/*
 * Exercises the profile screen reached from the user tab. It covers a head photo from the camera
 * or from an album document, choosing birthday and gender, saving, the validation toasts, keeping
 * unsaved edits across a pause, and logging out. Saved values are checked against the stub
 * server's user_info reply and on the user tab. The album test registers a fake media documents
 * provider and a Media content provider, so that a document URI image:id resolves to a real JPEG
 * file, and then checks the size of the image that was uploaded.
 */
package com.ellaza.zbhui.app.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zbhui.app.AppTest;
import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.Screens;
import com.ellaza.zbhui.app.activity.launch.MainActivity;
import com.ellaza.zbhui.app.util.SharedPreferencesUtil;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MaterialActivityTest extends Account {

    /** Logged in, the "个人资料" row opens the profile, filled by user_info. */
    static MaterialActivity open(ActivityController<MainActivity> home, String phone) throws Exception {
        MaterialActivity m = Account.next(Account.userTab(home.get()), MaterialActivity.class);
        TextView shown = (TextView) m.findViewById(R.id.phone_txt);
        // The phone field showing the expected number marks that the user_info reply has filled
        // the screen; the null guard covers a layout without that view.
        Screens.idleUntil("user_info", 30, () -> shown != null && phone.equals(shown.getText().toString()));
        return m;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** True when the drawable's centre is the red of the uploaded photo (JPEG, so roughly). */
    private static boolean isRed(Drawable d) {
        if (d == null) return false;
        // The drawable is rendered into a 64x64 bitmap so its pixels can be read whatever kind of
        // drawable was set.
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // The thresholds allow for JPEG moving pure red (255,0,0) slightly; a centre pixel of
        // (250,10,8) still counts as red.
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    @Test
    public void photoBirthdayGenderNamesSavedAndShownOnTheUserTab() throws Exception {
        server.account("13800000004", "secret");
        ActivityController<MainActivity> home = Account.login("13800000004", "secret");
        MaterialActivity m = open(home, "13800000004");

        Account.click(m, R.id.head_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.CameraBtn).performClick();
        // The camera intent is only recorded, so the test answers it itself through receiveResult.
        Intent camera = Account.nextIntent(m);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The data extra carries the bitmap the way a camera returns ACTION_IMAGE_CAPTURE when no
        // output URI was given.
        shadowOf(m).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // URL the stub server gives the first uploaded head image; the checks on user_info and on
        // the stored KEY_LOGO below expect it.
        String logo = "http://app-api.example/img/head1.png";
        ImageView head = (ImageView) m.findViewById(R.id.head_icon);
        // Red at the centre proves the head shows the photo just taken rather than a placeholder.
        Screens.idleUntil("the uploaded head shown", 30, () -> isRed(head.getDrawable()));

        Account.click(m, R.id.birthday_Btn);
        Dialog birthday = ShadowDialog.getLatestDialog();
        ((DatePicker) birthday.findViewById(R.id.datePicker)).updateDate(1990, 4, 6);
        birthday.findViewById(R.id.nav_right_Btn).performClick();
        // DatePicker months are zero-based, so updateDate(1990, 4, 6) is shown as 1990-5-6.
        assertEquals("1990-5-6", text(m, R.id.birthday_txt));
        Account.click(m, R.id.gender_Btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.womanV).performClick();
        // The woman option shows this text, and the server later stores gender 2 for it.
        assertEquals("女", text(m, R.id.gender_txt));
        Account.type(m, R.id.trueName_Edit, "王小明");
        Account.type(m, R.id.userName_Edit, "小明");
        Account.click(m, R.id.submitBtn);
        // Saving finishes the screen once the server has answered.
        Screens.idleUntil("saved", 30, m::isFinishing);

        JsonObject info = Account.http("/shop/api/user_info?u=" + MyApp.u).getAsJsonObject("data").getAsJsonObject("obj");
        assertEquals("王小明", info.get("trueName").getAsString());
        assertEquals(2, info.get("gender").getAsInt());
        assertEquals("1990-5-6", info.get("birthDay").getAsString());
        assertEquals(logo, info.get("img").getAsString());
        // Pausing and resuming the home screen lets the user tab refresh and show the new
        // nickname.
        home.pause().resume();
        assertEquals("小明", text(home.get(), R.id.name_txt));
        assertEquals(logo, SharedPreferencesUtil.read(RuntimeEnvironment.getApplication(), "KEY_LOGO"));
    }

    /** The media store answering _data for the album's document URI image:id (the photo file put under id). */
    public static class Media extends ContentProvider {
        /**
         * Maps a document id to a file path; it is static so the test can fill it before the
         * provider instance answers queries.
         */
        static final Map<String, String> files = new HashMap<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] cols, String where, String[] args, String order) {
            // Only a selection _id=? with a known id gets a row, whose single column holds the
            // path; any other query gets an empty cursor with the requested columns.
            MatrixCursor c = new MatrixCursor(cols);
            if ("_id=?".equals(where) && files.containsKey(args[0])) c.addRow(new Object[] { files.get(args[0]) });
            return c;
        }
        /**
         * The provider is read-only here: the remaining operations return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String w, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
    }

    @Test
    public void albumPhotoFromADocumentUriScaledUploadedAndShown() throws Exception {
        server.account("13800000004", "secret");
        MaterialActivity m = open(Account.login("13800000004", "secret"), "13800000004");
        // Registering this authority with a provider matching DocumentsContract.PROVIDER_INTERFACE
        // makes URIs built on it count as document URIs.
        String docs = "com.android.providers.media.documents";
        ProviderInfo info = new ProviderInfo();
        info.authority = docs;
        info.packageName = "com.android.providers.media";
        info.name = "MediaDocumentsProvider";
        shadowOf(m.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(m.getPackageManager()).addIntentFilterForProvider(new ComponentName(info.packageName, info.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // Media answers under the authority media, where the app looks up the document id's file
        // path.
        Robolectric.setupContentProvider(Media.class, "media");
        File file = new File(m.getCacheDir(), "album.jpg");
        // 1600x1200 is larger than the upload size, so the app has to scale it; 720x540 below
        // keeps the same 4:3 ratio, a factor of 0.45.
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Id 7 matches the document id image:7 used below; the part after the colon is the id
        // looked up.
        Media.files.put("7", file.getPath());

        Account.click(m, R.id.head_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.AlbumBtn).performClick();
        Intent album = Account.nextIntent(m);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, album.getAction());
        shadowOf(m).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(docs, "image:7")));
        ImageView head = (ImageView) m.findViewById(R.id.head_icon);
        Screens.idleUntil("the uploaded head shown", 30, () -> isRed(head.getDrawable()));
        // The uploaded image is fetched back from the stub server so its size shows the app scaled
        // the photo before sending it.
        try (InputStream in = new URL("http://app-api.example/img/head1.png").openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(720, uploaded.getWidth());
            assertEquals(540, uploaded.getHeight());
        }
    }

    @Test
    public void aResumeKeepsTheUnsavedEdits() throws Exception {
        server.account("13800000004", "secret");
        MaterialActivity m = open(Account.login("13800000004", "secret"), "13800000004");
        Account.type(m, R.id.trueName_Edit, "王小明");
        // Pause and resume as the system would, without recreating the activity, so the typed name
        // stays in the same view.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(m);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(m);
        // Waits until the dialog shown on resume has closed, so any user_info reply has already
        // been applied before the name is read.
        Screens.idleUntil("no user_info pending", 30, () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("王小明", text(m, R.id.trueName_Edit));
    }

    @Test
    public void emptyNameNicknameBirthday() throws Exception {
        server.account("13800000004", "secret");
        MaterialActivity m = open(Account.login("13800000004", "secret"), "13800000004");
        // Fields are emptied or filled one at a time, so exactly one check fails on each submit.
        Account.type(m, R.id.trueName_Edit, "");
        assertEquals("请填写姓名", Account.toastAfter(m, R.id.submitBtn));
        Account.type(m, R.id.trueName_Edit, "王小明");
        // A lone space draws the nickname toast, so a blank value counts as empty.
        Account.type(m, R.id.userName_Edit, " ");
        assertEquals("请填写昵称", Account.toastAfter(m, R.id.submitBtn));
        Account.type(m, R.id.userName_Edit, "小明");
        // With both names set, the still-unset birthday of the new account is the remaining
        // failure.
        assertEquals("请选择生日", Account.toastAfter(m, R.id.submitBtn));
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() throws Exception {
        server.account("13800000004", "secret");
        MaterialActivity m = open(Account.login("13800000004", "secret"), "13800000004");
        Account.click(m, R.id.nav_right_txt);
        Account.next(m, LoginActivity.class);
        // Logout closes the profile and clears the in-memory user along with the stored KEY_U and
        // loginPass.
        assertTrue(m.isFinishing());
        assertNull(MyApp.u);
        assertNull(SharedPreferencesUtil.read(RuntimeEnvironment.getApplication(), "KEY_U"));
        assertNull(SharedPreferencesUtil.read(RuntimeEnvironment.getApplication(), "loginPass"));
    }
}
