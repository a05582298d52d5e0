/*
 * Shows one scanned coupon passed in the intent and lets the user claim it. onCreate calls
 * initViews first so the text views exist before initDatas reads the bean and fills them. setData
 * picks the accent colour and background from the coupon's template. The claim button posts the
 * coupon id with type 4; on success it opens the collection screen and closes this one, and
 * otherwise it shows the server's msg.
 */
package com.ellaza.zbhui.app.activity.favorate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.activity.BaseActivity;
import com.ellaza.zbhui.app.bean.ScanCouponsBean;
import com.ellaza.zbhui.app.constants.AppCode;
import com.ellaza.zbhui.app.constants.AppIntent;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.net.DefaultAsyncCallback;
import com.ellaza.zbhui.app.util.ScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MipcaCodeActivity extends BaseActivity {

	/**
	 * Intent extra key for the serialized ScanCouponsBean; it must be present, because setData
	 * reads it straight away.
	 */
	public static final String KEY_DATA = "KEY_DATA";
	/**
	 * Set in initDatas; getCollect uses its coupon id when the claim button is tapped.
	 */
	private ScanCouponsBean mData;
	private TextView title;
	private TextView priceFs;
	private TextView priceTxt;
	private TextView lastSum;
	private TextView useTime;
	private RelativeLayout item_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mipca_code);

		initNav("扫描优惠券");

		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {

		title = (TextView) findViewById(R.id.title);
		priceFs = (TextView) findViewById(R.id.tv_yuan);
		priceTxt = (TextView) findViewById(R.id.tv_money);
		lastSum = (TextView) findViewById(R.id.tv_remarks);
		useTime = (TextView) findViewById(R.id.tv_date);
		item_layout = (RelativeLayout) findViewById(R.id.item_layout);

		// full screen width, height kept at the 709:182 ratio of the coupon background
		int with = ScreenUtil.getScreenWidth(mContext);
		// The cast means item_layout must sit directly inside a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item_layout.getLayoutParams();
		params.width = with;
		// Integer division, e.g. a 1080 px screen gives 1080 * 182 / 709 = 277 px.
		params.height = with * 182 / 709;
		item_layout.setLayoutParams(params);

		findViewById(R.id.Btn_get).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				getCollect();

			}
		});
		findViewById(R.id.Btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

	}

	protected void getCollect() {

		// Type 4 marks a coupon; the tip detail screen sends 5 for the same collect call.
		AsyncHttpClientUtil.getInstance(getApplicationContext()).getCollect(mData.getCouponsId(),
				4, new DefaultAsyncCallback(this) {

					@Override
					public void onSuccess(String response) {

						super.onSuccess(response);
						try {
							JSONObject jSONObject = new JSONObject(response);
							if (jSONObject.getInt("code") == AppCode.CODE_SUCCESS) {
								// The claimed coupon is shown in the collection list, and finish
								// keeps Back from returning to this claim screen.
								Intent intent = AppIntent.getMyCollectActivity(mContext);
								startActivity(intent);
								finish();
							} else {
								// On any other code the screen stays open so the user can try
								// again.
								Toast.makeText(mContext, jSONObject.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void initDatas() {

		mData = (ScanCouponsBean) getIntent().getSerializableExtra(KEY_DATA);
		setData(mData);
	}

	private void setData(ScanCouponsBean mData) {

		// Templates "1" to "4" each set one accent colour for both price views plus a matching
		// background; any other value keeps the layout's defaults.
		if (mData.getTemplate().equals("1")) {
			priceFs.setTextColor(Color.parseColor("#0090FF"));
			priceTxt.setTextColor(Color.parseColor("#0090FF"));
			item_layout.setBackgroundResource(R.drawable.privilege1);
		} else if (mData.getTemplate().equals("2")) {
			priceFs.setTextColor(Color.parseColor("#73992F"));
			priceTxt.setTextColor(Color.parseColor("#73992F"));
			item_layout.setBackgroundResource(R.drawable.privilege2);
		} else if (mData.getTemplate().equals("3")) {
			priceFs.setTextColor(Color.parseColor("#FB5839"));
			priceTxt.setTextColor(Color.parseColor("#FB5839"));
			item_layout.setBackgroundResource(R.drawable.privilege3);
		} else if (mData.getTemplate().equals("4")) {
			priceFs.setTextColor(Color.parseColor("#F7A824"));
			priceTxt.setTextColor(Color.parseColor("#F7A824"));
			item_layout.setBackgroundResource(R.drawable.privilege4);
		}
		// The labels show the shop name, the minimum spend in yuan for the coupon to apply, and
		// the validity period from start date to end date.
		title.setText("店铺：" + mData.getShopTitle());
		priceTxt.setText(mData.getSum());
		lastSum.setText("满" + mData.getLastSum() + "元可用");
		useTime.setText("有效期：" + mData.getValidStartDate() + "至" + mData.getValidEndDate());
	}

}
