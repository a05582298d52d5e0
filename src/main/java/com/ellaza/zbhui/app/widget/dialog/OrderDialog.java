/*
 * Order confirmation dialog that lists the chosen products, shows their total price and collects a
 * table number and a remark. update stores the product list, rebuilds one row per item and
 * recomputes the total. On submit a non-empty table number is required, then the dialog dismisses,
 * clears both inputs and passes the trimmed values to the DeskNoSubmitListener. The window is the
 * screen width minus 40 dp wide and 7/5 of that tall.
 */
package com.ellaza.zbhui.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.ProductBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.ellaza.zbhui.app.util.TextUtil;
import com.ellaza.zbhui.app.widget.ClearEditText;

import java.util.List;

public class OrderDialog extends Dialog{
	
	private ClearEditText deskNo_Edit;
	private ClearEditText remark_Edit;
	private View CancleBtn;
	private View SubmitBtn;
	private TextView tv_total_price;
	private LinearLayout ll_product_detail;
	private List<ProductBean.ListBean> mPitemsData;

	public OrderDialog(final Context context) {
		super(context, R.style.UpdateDialog);
		
		setContentView(R.layout.view_dialog_order);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		
		int w = ScreenUtil.getScreenWidth(context) - ScreenUtil.getPixel(context, 40);
		lp.width = w;
		// For example, w = 1000 px gives a window height of 1000 × 7 / 5 = 1400.
		lp.height = w * 7 / 5;
		
		getWindow().setAttributes(lp);
		
		tv_total_price = (TextView)findViewById(R.id.tv_total_price);
		deskNo_Edit = (ClearEditText)findViewById(R.id.deskNo_Edit);
		remark_Edit = (ClearEditText)findViewById(R.id.remark_Edit);
		CancleBtn = findViewById(R.id.CancleBtn);
		SubmitBtn = findViewById(R.id.SubmitBtn);
		ll_product_detail = (LinearLayout)findViewById(R.id.ll_product_detail);
		
		CancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		SubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes a whitespace-only table number count as empty.
				String deskNo = deskNo_Edit.getText().toString().trim();
				String remarks = remark_Edit.getText().toString().trim();
				
				// Without a table number only a toast is shown and the dialog stays open with its
				// inputs intact.
				if (TextUtil.isEmpty(deskNo)) {
					Toast.makeText(context, "请输入桌号", Toast.LENGTH_SHORT).show();
				} else {
					dismiss();
					// The inputs are cleared so a reused dialog opens empty next time. The local
					// strings already hold the values passed on below.
					deskNo_Edit.setText(null);
					remark_Edit.setText(null);

					// The listener is called with no null check, so it must be registered before
					// the user can submit.
					onDeskNoSubmitListener.onDeskNoSubmit(deskNo,remarks);
				}
			}
		});
	}
	
	public interface DeskNoSubmitListener{
		public void onDeskNoSubmit(String deskNo, String remarks);
	}
	
	private DeskNoSubmitListener onDeskNoSubmitListener;
	
	public void setOnDeskNoSubmitListener(DeskNoSubmitListener onDeskNoSubmitListener) {
		this.onDeskNoSubmitListener = onDeskNoSubmitListener;
	}
	
	public void update(List<ProductBean.ListBean> mPitemsData ){
		// The rows are rebuilt before the total is computed. A null list leaves both the existing
		// rows and the shown price unchanged.
		this.mPitemsData = mPitemsData;
		addView();
		loadPrice();
	}

	private void loadPrice() {
		if(mPitemsData != null){
			double totalPrice = 0;

			for(ProductBean.ListBean bean : mPitemsData){
				totalPrice += bean.getNum() * TextUtil.toDouble(bean.getPrice(), 0);
			}

			// The sum is formatted by TextUtil.fomat1 and prefixed with the yuan sign.
			tv_total_price.setText("￥" + TextUtil.fomat1(totalPrice));
		}
	}

	private void addView() {
		if(mPitemsData!=null){
			// Old rows are removed first, so calling update again does not duplicate items.
			ll_product_detail.removeAllViews();
			for(ProductBean.ListBean bean : mPitemsData){
				// Inflating with a null parent drops the row root's layout_ attributes, so addView
				// applies LinearLayout's default params.
				View v = LayoutInflater.from(getContext()).inflate(R.layout.view_order_seller_item,null);

				TextView title=(TextView) v.findViewById(R.id.title);
				TextView num=(TextView) v.findViewById(R.id.num);
				TextView price=(TextView) v.findViewById(R.id.price);

				title.setText(bean.getTitle());
				num.setText("x"+bean.getNum());
				// The row shows the raw unit price string, not quantity times price.
				price.setText("￥"+bean.getPrice());

				ll_product_detail.addView(v);
			}
		}
	}

}
