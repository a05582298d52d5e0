/*
 * Shows and edits the signed-in user's profile. The first resume fetches the profile from the
 * server and parses it into a MaterialBean, and only then are the views bound, because initViews
 * reads mData. Edits are held in the fields gender, birthday and img rather than read back from
 * the views, and the image chooser, date picker and gender dialog each write one of them.
 * Submitting checks the texts and those fields, posts them through loadinfoSubmit, saves the logo
 * and nickname in shared preferences and leaves the screen. A navigation-bar action logs out and
 * returns to the login screen.
 */
package com.ellaza.zbhui.app.activity.user;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.bean.MaterialBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.service.ClockSetService;
import com.ellaza.zbhui.app.util.AppInfoUtil;
import com.ellaza.zbhui.app.util.ImageChangeUtils;
import com.ellaza.zbhui.app.util.ImageUtil;
import com.ellaza.zbhui.app.util.SharedPreferencesUtil;
import com.ellaza.zbhui.app.util.TextUtil;
import com.ellaza.zbhui.app.widget.ClearEditText;
import com.ellaza.zbhui.app.widget.dialog.ButtomDialog;
import com.ellaza.zbhui.app.widget.dialog.ChoosePicDialog;
import com.ellaza.zbhui.app.widget.dialog.GenderDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialActivity extends BaseActivity {

	/**
	 * Intent extra read in initViews. The value 1 makes a successful submit only finish this
	 * screen; any other value, including 0 when the extra is absent, restarts the main activity
	 * and clears the tracked activities.
	 */
	public static final String KEY_TYPE = "KEY_TYPE";
	/**
	 * Profile from the server. It stays null until loadData succeeds, which is how onResume knows
	 * to fetch only once per instance.
	 */
	private MaterialBean mData;
	
	private ImageView head_icon;
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
	 * camera result from an album pick.
	 */
	public static final int REQ_CAMERA = 1;// 打开相机的回调
	public static final int REQ_ALBUM = 2;// 打开相册的回调

	private int type;
	/**
	 * Pending edits sent by loadinfoSubmit. gender is the string form of the numeric code (1 is
	 * shown as 男, any other code as 女), birthday is a year-month-day string, and img is the image
	 * URL, replaced after each successful upload.
	 */
	private String gender;
	private String birthday;
	private String img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_user_material);
		initNav(true, "个人资料", true);
	}	

	@Override
	public void onResume() {
		super.onResume();
		// 只加载一次, 返回时保留未提交的修改和上传的头像; 手机号可能已在更换手机号页改过
		if (mData == null) {
			initDatas();
		} else {
			((TextView) findViewById(R.id.phone_txt)).setText(SharedPreferencesUtil.read(mContext, "KEY_CELLPHONE"));
		}
	}

	@Override
	protected void initViews() {
		// Runs only once mData is set, from the loadData callback. The initial gender, birthday
		// and img copy the server values, so a submit with no changes sends them back unchanged.
		type = getIntent().getIntExtra(KEY_TYPE, 0);
		head_icon     = (ImageView)         findViewById(R.id.head_icon);
		final ClearEditText trueName_Edit = (ClearEditText) findViewById(R.id.trueName_Edit);
		final ClearEditText userName_Edit = (ClearEditText) findViewById(R.id.userName_Edit);
		View     birthday_Btn   = findViewById(R.id.birthday_Btn);
		final TextView birthday_txt   = (TextView)findViewById(R.id.birthday_txt);
		View     gender_Btn     = findViewById(R.id.gender_Btn);
		final TextView gender_txt     = (TextView)findViewById(R.id.gender_txt);
		View     phone_Btn   = findViewById(R.id.phone_Btn);
		TextView phone_txt   = (TextView)findViewById(R.id.phone_txt);
		View     pwd_Btn   = findViewById(R.id.pwd_Btn);
		TextView pwd_txt   = (TextView)findViewById(R.id.pwd_txt);
		gender = String.valueOf(mData.getGender());
		birthday = mData.getBirthDay();
		img = mData.getImg();
		ImageLoader.getInstance().displayImage(mData.getImg(), head_icon, MyApp.mImageLoderRoundOptions);
		trueName_Edit.setText(mData.getTrueName());
		userName_Edit.setText(mData.getUserName());
		birthday_txt.setText(mData.getBirthDay());
		gender_txt  .setText(mData.getGender() == 1 ? "男" : "女");
		phone_txt.setText(mData.getCellPhone());
		// The password text is drawn masked by a password transformation instead of in plain text.
		pwd_txt.setTransformationMethod(PasswordTransformationMethod.getInstance());
		pwd_txt.setText(mData.getPassword());
		
		final ChoosePicDialog mChoosePicDialog = new ChoosePicDialog(mContext);
		mChoosePicDialog.setCameraBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No output URI is given, so the camera returns only a small thumbnail bitmap in
				// the "data" extra, which onActivityResult uploads.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, REQ_CAMERA);
				mChoosePicDialog.dismiss();
			}
		});
		mChoosePicDialog.setAlbumBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String action;
				// Below API 19 the pick uses GET_CONTENT; from 19 on it uses OPEN_DOCUMENT, whose
				// URIs onActivityResult resolves through ImageChangeUtils instead of a MediaStore
				// query.
				if (Build.VERSION.SDK_INT < 19) {//API kitkat
					action = Intent.ACTION_GET_CONTENT;
				} else {
					action = Intent.ACTION_OPEN_DOCUMENT;
				}
				Intent intent = new Intent(action);
				intent.setType("image/*");
				startActivityForResult(intent, REQ_ALBUM);
				mChoosePicDialog.dismiss();
			}
		});
		head_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChoosePicDialog.show();
			}
		});
		
		// The birthday picker sits in a bottom dialog whose inflated layout supplies the cancel
		// and confirm buttons wired below.
		View mButtomView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_buttom_birthday, null);
		final DatePicker mDatePicker = (DatePicker)mButtomView.findViewById(R.id.datePicker);
		final ButtomDialog mButtomDialog = new ButtomDialog(mContext, mButtomView, LayoutParams.WRAP_CONTENT);
		mButtomDialog.initNav("取消", null, "确定");
		mButtomView.findViewById(R.id.nav_left_Btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mButtomDialog.dismiss();
			}
		});
		mButtomView.findViewById(R.id.nav_right_Btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int year  = mDatePicker.getYear();
			    // DatePicker months run from 0 to 11, hence the plus one. No zero padding is
			    // added, so month index 2 and day 7 give year-3-7.
			    int month = mDatePicker.getMonth() + 1;
			    int day   = mDatePicker.getDayOfMonth();
			    mButtomDialog.dismiss();
			    String date = year + "-" + month + "-" + day;
			    birthday_txt.setText(date);
			    birthday = date;
			}
		});
		birthday_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mButtomDialog.show();
			}
		});
		
		final GenderDialog mGenderDialog = new GenderDialog(mContext);
		gender_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGenderDialog.show();
			}
		});
		// The chosen code is stored as text in gender, and the label shows 男 for 1 and 女 for any
		// other code.
		mGenderDialog.setOnGenderDialogListene(new GenderDialog.GenderDialogListene() {
			@Override
			public void onItem(int g) {
				gender = String.valueOf(g);
				gender_txt  .setText(g == 1 ? "男" : "女");
			}
		});
		
		findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    String trueName = trueName_Edit.getText().toString().trim();
			    String userName = userName_Edit.getText().toString().trim();
				// Checks run in order and stop at the first gap. birthday and gender come from the
				// fields, so a blank server value that was never changed also blocks the submit.
				if (TextUtil.isEmpty(trueName)) {
					Toast.makeText(mContext, "请填写姓名", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(userName)) {
					Toast.makeText(mContext, "请填写昵称", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(birthday)) {
					Toast.makeText(mContext, "请选择生日", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(gender)) {
					Toast.makeText(mContext, "请选择性别", Toast.LENGTH_SHORT).show();
				} else {
					loadinfoSubmit(trueName, userName);
				}
			}
		});
		
		phone_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getChangePhoneActivity(mContext));
			}
		});
		
		pwd_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(AppIntent.getChangePwdActivity(mContext));
			}
		});
		
		findViewById(R.id.nav_right_txt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
	}

	//客户端退出
	private void logout() {
		String loginName = SharedPreferencesUtil.read(mContext, "KEY_LOGINNAME");
		String password = SharedPreferencesUtil.read(mContext, "KEY_PASSWORD");
		mLoadingDialog.show();
		// Logs out with the stored login name and password. Only a success code clears MyApp.uid,
		// MyApp.u and the saved user and opens login; any other code only shows the server
		// message.
		AsyncHttpClientUtil.getInstance(mContext).logout(loginName, password, new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					int code = object.getInt("code");
					if(code==AppCode.CODE_SUCCESS){
						MyApp.uid = null;
						MyApp.u = null;
						SharedPreferencesUtil.clearUser(mContext);
						Intent intent = AppIntent.getLoginActivity(mContext);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);   
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						startActivity(intent);
						if(!AppInfoUtil.isServiceRunning(mContext, ClockSetService.class.toString())){
							Intent it = new Intent(MyApp.Instance, ClockSetService.class);
							mContext.stopService(it);
						}
						finish();
					}else{
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	protected void initDatas() {
		loadData();
	}
	
	private void loadData(){
		mLoadingDialog.show();
		// On a success code, data.obj is parsed into mData and initViews binds and wires the
		// screen. On any other code only the message is shown and the views stay unbound, and a
		// malformed response is only logged.
		AsyncHttpClientUtil.getInstance(mContext).loadUserInfo(new DefaultAsyncCallback(mContext, mLoadingDialog) {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					int code = object.getInt("code");
					if(code==AppCode.CODE_SUCCESS){
						String obj = object.getJSONObject("data").getString("obj");
						mData = new Gson().fromJson(obj, MaterialBean.class);
						initViews();
					}else{
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void loadinfoSubmit(String trueName, final String userName) {
		mLoadingDialog.show();
		// Sends the trimmed names together with the current gender, birthday and img field values,
		// not the values shown in the views.
		AsyncHttpClientUtil.getInstance(mContext).loadinfoSubmit(trueName, userName, gender, birthday, img,new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					int code = object.getInt("code");
					if(code==AppCode.CODE_SUCCESS){
						SharedPreferencesUtil.write(mContext, "KEY_LOGO", img);
						SharedPreferencesUtil.write(mContext, "KEY_USERNAME", userName);
						// When type is not 1, the main activity is started and every tracked
						// activity is cleared. In both cases this screen then finishes.
						if(type!=1){
							Intent intent = AppIntent.getMainActivity(mContext);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							mActivityManager.clearAllActivity();
						}
						finish();
					}else{
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Uploads the stream, and on a success code replaces img with the returned data.logo URL and
	 * shows it. The profile on the server only takes the new image on the next submit.
	 */
	private void uploadImg(InputStream is){
		mLoadingDialog.show();
		AsyncHttpClientUtil.getInstance(this).loadupload(is, new DefaultAsyncCallback(mContext, mLoadingDialog){
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				try {
					JSONObject object = new JSONObject(s);
					int code = object.getInt("code");
					if(code==AppCode.CODE_SUCCESS){
						img = object.getJSONObject("data").getString("logo");
						ImageLoader.getInstance().displayImage(img, head_icon, MyApp.mImageLoderRoundOptions);
					}else{
						Toast.makeText(mContext, object.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored, leaving img and the shown head image unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_CAMERA) {
				Bitmap bmp = (Bitmap) data.getExtras().get("data");
				InputStream is = ImageUtil.bitmapToInputStream(bmp);
				uploadImg(is);
			}
			if (requestCode == REQ_ALBUM) {
				Uri uri = data.getData();
				String img_path;
				// Below API 19 the file path is read from the MediaStore DATA column of the
				// returned URI; later versions resolve it through ImageChangeUtils.
				if (Build.VERSION.SDK_INT < 19) {// API 19 AND KitKat
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = this.getContentResolver().query(uri, proj, null, null, null);
					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					img_path = actualimagecursor.getString(actual_image_column_index);
					actualimagecursor.close();
				} else {
					img_path = ImageChangeUtils.getInstance().getPath(this, uri);
				}
				// The picked file is decoded through compressImageFromFile and then passed to
				// resizeImage with a 720 by 720 target, before it is turned into a stream for
				// upload.
				Bitmap bm = ImageUtil.compressImageFromFile(img_path);
				bm = ImageUtil.resizeImage(bm, 720, 720);
				InputStream is = ImageUtil.bitmapToInputStream(bm);
				uploadImg(is);
			}
		}
	}
}
