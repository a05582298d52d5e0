/*
 * Builds the scrolling shop home page for a pinned-header sectioned list. The first five sections
 * are fixed single rows: shop info, a category grid, a spacer, a product-list title and a thin
 * divider. Each later section is one ProductBean whose rows are its list entries. The section
 * index picks the fixed row, and from defCount on it is offset into mData. proType, set through
 * setproType, chooses the title, the view type and the row layout for every product section. Row
 * clicks and quantity changes go out through ConnectHomeListener, which must be set before rows
 * are bound, since binding and clicks call it without a null check.
 */
package com.ellaza.zbhui.app.adapter.launch;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.BasicInfoBean;
import com.ellaza.zbhui.app.bean.HomeColumnBean;
import com.ellaza.zbhui.app.bean.ProductBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.ellaza.zbhui.app.widget.GradeView;
import com.ellaza.zbhui.app.widget.ablistview.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class ConnectHomeAdapter extends SectionedBaseAdapter {
	/**
	 * Callbacks for the host screen. onCate supplies the listener put on the category grid's
	 * adapter when that row is inflated, and the rest are called from product rows.
	 */
	public interface ConnectHomeListener {
		HomeColumnAdapter.HomeColumnListener onCate();

		void onProuctCommItem(ProductBean.ListBean bean);

		void onMinus(ProductBean.ListBean bean);

		void onAdd(ProductBean.ListBean bean, ImageView anim_img);
	}

	private Context mContext;
	private List<ProductBean> mData;

	/**
	 * Number of fixed sections before the product sections; section s at or above it maps to mData
	 * index s - defCount, so section 7 reads mData.get(2).
	 */
	private int defCount = 5;
	/**
	 * Screen width in pixels, read once in the constructor; it sizes the shop logo (w/5) and the
	 * full-width spacer and divider rows.
	 */
	private int w;

	/**
	 * Stays null until setBasicInfoBean is called; the shop row is then inflated but left without
	 * data.
	 */
	private BasicInfoBean mBasicInfoData;

	private List<HomeColumnBean> mHomeColumnData;
	private HomeColumnAdapter mHomeColumnAdapter;
    /**
     * One product kind shared by all product sections; per getTitle, 1 is dishes, 2 goods, 3 news,
     * 4 services and 5 promotions, and it decides both the view type and which create method
     * builds the rows.
     */
    private int proType;
    private ConnectHomeListener onConnectHomeListener;
    /**为1时隐藏加减按钮和数量*/
    private int type;

	/**
	 * mData is kept by reference. The category list starts empty and is handed to
	 * HomeColumnAdapter, so that later refills through setHomeColumnData reach the grid without a
	 * new adapter.
	 */
	public ConnectHomeAdapter(Context context, List<ProductBean> data) {
		mContext = context;
		mData = data;

		mHomeColumnData = new ArrayList<HomeColumnBean>();
		mHomeColumnAdapter = new HomeColumnAdapter(mContext, mHomeColumnData);
		w = ScreenUtil.getScreenWidth(mContext);
	}

	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		// With 3 product groups this gives 3 + 5 = 8 sections; an empty mData still yields the
		// five fixed sections.
		return mData.size() + defCount;
	}

	@Override
	public int getCountForSection(int section) {

		// Fixed sections always hold exactly one row. A product section with a null list reports 0
		// rows, so only its header shows.
		if (section < defCount) {
			return 1;
		} else {
			List<ProductBean.ListBean> list = mData.get(section - defCount).getList();
			return list == null ? 0 : list.size();
		}
	}

	@Override
	public int getItemViewType(int section, int position) {
		// Fixed rows use their section index (0–4) as view type. Product rows use defCount +
		// proType, e.g. 5 + 2 = 7; promotions (5) use the dishes rows, 5 + 1 = 6.
		return section >= defCount ? defCount + (proType == 5 ? 1 : proType) : section;
	}

	@Override
	public int getItemViewTypeCount() {
		// 5 + 1 + 4 = 10, so the recycler accepts view types 0–9.
		return defCount + 1 + 4;
	}

	@Override
	public int getSectionHeaderViewType(int section) {
		// Fixed sections use type 1 (an empty placeholder) and product sections type 2 (a titled
		// header); the count of 3 keeps both values inside the valid range.
		return section < defCount ? 1 : 2;
	}

	@Override
	public int getSectionHeaderViewTypeCount() {
		return 3;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
									 ViewGroup parent) {
		// A fresh bare View is returned for each fixed section, so nothing is visible above those
		// rows and no holder is needed.
		if (getSectionHeaderViewType(section) == 1) {
			convertView = new android.view.View(mContext);
		} else {
			SectionViewHolder sectionView;
			if (convertView == null) {
				sectionView = new SectionViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_adapter_fragment_connecthome_sectiointitle,
						null);
				sectionView.title = (TextView) convertView
						.findViewById(R.id.title_txt);
				convertView.setTag(sectionView);
			} else {
				sectionView = (SectionViewHolder) convertView.getTag();
			}
			// The header text comes from the product group's label title, found with the same
			// defCount offset as its rows.
			ProductBean temp = mData.get(section - defCount);
			sectionView.title.setText(temp.getLableTitle());
		}
		return convertView;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
							ViewGroup parent) {
		// View types 0–4 are the fixed rows, chosen by section index; any other type is a product
		// row.
		if (getItemViewType(section, position) == 0) {
			convertView = createShopInfo(section, position, convertView);
		}
		else if (getItemViewType(section, position) == 1) {
			convertView = createHomeColumn(section, position, convertView);
		}
		else if (getItemViewType(section, position) == 2) {
			convertView = createHomeColumnLine(section, position, convertView);
		}
		else if (getItemViewType(section, position) == 3) {
			convertView = createProductTitle(section, position, convertView);
		}
		else if (getItemViewType(section, position) == 4) {
			convertView = createProductTitleLine(section, position, convertView);
		}
		else {// 因为类型的多样性才有if
			// 一般来说 这是产品
			if (proType <= 2 || proType == 5) {
				convertView = createProuctComm(section, position, convertView);
			}
			if (proType == 3) {
				convertView = createProuctMsg(section, position, convertView);
			}
			if (proType == 4) {
				convertView = createProuctService(section, position,convertView);
			}

			// The row click listener is rebound on every bind, so a recycled view reports the bean
			// it currently shows.
			final ProductBean.ListBean bean=mData.get(section - defCount).getList().get(position);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 产品详情
					onConnectHomeListener.onProuctCommItem(bean);
				}
			});
		}
		return convertView;
	}

	/**
	 * 商铺介绍
	 */
	private View createShopInfo(int section, int position, View convertView) {
		final ShopInfoViewHolder vh;
		if (convertView == null) {
			vh = new ShopInfoViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_adapter_fragment_connecthome_shopinfo, null);
			vh.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.icon_img.getLayoutParams();
			// The logo is a square of a fifth of the screen width; on a 1080-pixel screen that is
			// 216 × 216.
			layoutParams.width = w/5;
			layoutParams.height = w/5;
			vh.icon_img.setLayoutParams(layoutParams);

			vh.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			vh.gradeView = (GradeView) convertView.findViewById(R.id.gradeView);
			vh.type_txt = (TextView) convertView.findViewById(R.id.type_txt);
			vh.img_v = (ImageView) convertView.findViewById(R.id.img_v);

			convertView.setTag(vh);
		} else {
			vh = (ShopInfoViewHolder) convertView.getTag();
		}

		if (mBasicInfoData != null) {
			ImageLoader.getInstance().displayImage(mBasicInfoData.getShopLogo(),vh.icon_img, MyApp.mImageLoderOptions);
			vh.title_txt.setText(mBasicInfoData.getShopTitle());
			vh.gradeView.setSelectCnt(mBasicInfoData.getScore());
			vh.type_txt.setText(mBasicInfoData.getShopType());
			// Only the exact string "1" shows the badge, and any other value hides it, so a
			// recycled row never keeps an old badge.
			if(mBasicInfoData.getIsCredit().equals("1")){
				vh.img_v.setVisibility(View.VISIBLE);
			}else{
				vh.img_v.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * 分类
	 */
	private View createHomeColumn(int section, int position, View convertView) {
		// The grid is built only when there is no convertView. A recycled row keeps its grid,
		// which is still bound to the shared mHomeColumnAdapter, so new category data arrives
		// through that adapter rather than through a rebind here.
		if (convertView == null) {
			HomeColumnHolder vh = new HomeColumnHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_fragment_connecthome_homecolumn,null);
			vh.noScrollGridView = (NoScrollGridView) convertView.findViewById(R.id.noScrollGridView);
			vh.noScrollGridView.setAdapter(mHomeColumnAdapter);
			// The category click listener is fetched from the host only at this first inflation.
			mHomeColumnAdapter.setOnHomeColumnListener(onConnectHomeListener.onCate());
		}
		return convertView;
	}

	private View createHomeColumnLine(int section, int position, View convertView) {
		// A new spacer of full width and ScreenUtil.getPixel(10) height is made on every bind, so
		// convertView is ignored here.
		android.view.View line = new android.view.View(mContext);
		line.setLayoutParams(new AbsListView.LayoutParams(w, ScreenUtil.getPixel(mContext, 10)));
		line.setBackgroundColor(Color.parseColor("#EFEFEF"));
		return line;
	}

	private View createProductTitle(int section, int position, View convertView) {
		if (convertView==null){
			// The title TextView is created once, and its text is reset on every bind from
			// getTitle, so a proType change shows after notifyDataSetChanged.
			convertView=new TextView(mContext);
			convertView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		}
		int p=ScreenUtil.getPixel(mContext,10);
		convertView.setPadding(p, p, p, p);
	    ((TextView) convertView).setText(getTitle());
		((TextView) convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		return convertView;
	}

	/**
	 * Returns an empty string for proType 0 or any value outside 1–5.
	 */
	public  String getTitle() {
		String title="";
		if (proType == 1) {
			title = "菜品列表";
		}else if (proType == 2) {
			title = "商品列表";
		}else if (proType == 3) {
			title = "最新资讯";
		}else if (proType == 4) {
			title = "服务列表";
		}else if (proType == 5) {
			// Type 5 shows this title; its product rows use view type 6 and the common layout.
			title = "优惠推荐";
		}
		return title;
	}
	private View createProductTitleLine(int section, int position, View convertView) {
		// Same as the spacer row, but ScreenUtil.getPixel(1) high, which separates the title from
		// the first product.
		android.view.View line = new android.view.View(mContext);
		line.setBackgroundColor(Color.parseColor("#EFEFEF"));
		line.setLayoutParams(new AbsListView.LayoutParams(w, ScreenUtil.getPixel(mContext, 1)));
		return line;
	}

	// 产品
	private View createProuctComm(final int section, final int position, View convertView) {
		final ProuctCommHolder vh;
		if (convertView == null) {

			vh = new ProuctCommHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_fragment_connecthome_product_comm, null);

			vh.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
			// The icon is a sixth of the screen width, so 180 pixels on a 1080-pixel screen.
			int wh = ScreenUtil.getScreenWidth(mContext) / 6;
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.icon_img.getLayoutParams();
			layoutParams.width=wh;
			layoutParams.height=wh;
			vh.icon_img.setLayoutParams(layoutParams);
			vh.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			vh.gradeView = (GradeView) convertView.findViewById(R.id.gradeView);
			vh.price_txt = (TextView) convertView.findViewById(R.id.price_txt);

			vh.minus_img = (ImageView) convertView.findViewById(R.id.minus_img);
			vh.num_img = (TextView) convertView.findViewById(R.id.num_img);
			vh.add_img= (ImageView) convertView.findViewById(R.id.add_img);

			convertView.setTag(vh);
		} else {
			vh = (ProuctCommHolder) convertView.getTag();
		}

		// The bean is looked up again on every bind, so a recycled holder always shows the current
		// entry.
		final ProductBean.ListBean bean=mData.get(section - defCount).getList().get(position);
		ImageLoader.getInstance().displayImage(bean.getImgUrl(), vh.icon_img, MyApp.mImageLoderOptions);
		vh.title_txt.setText(bean.getTitle());
		vh.gradeView.setSelectCnt(bean.getScore());
		vh.price_txt.setText("￥"+bean.getPrice());
		
		int num = bean.getNum();
		// Minus and count are hidden when num is 0 or below. INVISIBLE rather than GONE keeps
		// their space, so the row layout does not shift as the count changes.
		vh.minus_img.setVisibility(num <= 0 ? View.INVISIBLE : View.VISIBLE);
		vh.num_img.setVisibility(num <= 0 ? View.INVISIBLE : View.VISIBLE);
		vh.num_img.setText(String.valueOf(num));

		// Each click first changes the bean's count and then redraws the list, and only after that
		// notifies the host, so the listener sees the updated num.
		vh.minus_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bean.setNum(bean.getNum()-1);
				notifyDataSetChanged();
				onConnectHomeListener.onMinus(bean);
			}
		});
		vh.add_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bean.setNum(bean.getNum()+1);
				notifyDataSetChanged();
				// The add button view itself is passed as anim_img.
				onConnectHomeListener.onAdd(bean,vh.add_img);
			}
		});

		// This check is applied after the count-based visibility, so for type 1 it overrides it.
		if (type==1) {
			vh.minus_img.setVisibility(View.INVISIBLE);
			vh.add_img.setVisibility(View.INVISIBLE);
			vh.num_img.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	// 资讯：每次都新建视图，不复用 convertView
	private View createProuctMsg(int section, int position, View convertView) {
		// Because view starts as null, a new layout is inflated on each bind whatever convertView
		// holds.
		View view = null;
		ProuctMsgHolder vh;
		if (view == null) {
			vh = new ProuctMsgHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_fragment_connecthome_product_msg, null);

			vh.icon_imgs = (ImageView) view.findViewById(R.id.icon_img);
			int wh = ScreenUtil.getScreenWidth(mContext) / 6;
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.icon_imgs.getLayoutParams();
			layoutParams.width = wh;
			layoutParams.height = wh;
			vh.icon_imgs.setLayoutParams(layoutParams);

			vh.content_txt = (TextView) view.findViewById(R.id.content_txt);
			vh.title_txt = (TextView) view.findViewById(R.id.title_txt);

			view.setTag(vh);
		} else {
			vh = (ProuctMsgHolder) view.getTag();
		}

		ProductBean.ListBean bean = mData.get(section - defCount).getList().get(position);
		ImageLoader.getInstance().displayImage(bean.getImgUrl(), vh.icon_imgs, MyApp.mImageLoderOptions);
		vh.title_txt.setText(bean.getTitle());
		vh.content_txt.setText(bean.getContent());
		return view;
	}

	// 服务
	private View createProuctService(int section, int position, View convertView) {
		ProuctServiceHolder vh;
		// Built like the common product row but without quantity controls or a click-on-count
		// path; price is prefixed with the yuan sign.
		if (convertView == null) {

			vh = new ProuctServiceHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_fragment_connecthome_product_service, null);

			vh.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
			int wh = ScreenUtil.getScreenWidth(mContext) / 6;
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.icon_img.getLayoutParams();
			layoutParams.width = wh;
			layoutParams.height = wh;
			vh.icon_img.setLayoutParams(layoutParams);
			vh.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			vh.gradeView = (GradeView) convertView.findViewById(R.id.gradeView);
			vh.price_txt = (TextView) convertView.findViewById(R.id.price_txt);

			convertView.setTag(vh);
		} else {
			vh = (ProuctServiceHolder) convertView.getTag();
		}

		ProductBean.ListBean bean = mData.get(section - defCount).getList().get(position);
		ImageLoader.getInstance().displayImage(bean.getImgUrl(), vh.icon_img, MyApp.mImageLoderOptions);
		vh.title_txt.setText(bean.getTitle());
		vh.gradeView.setSelectCnt(bean.getScore());
		vh.price_txt.setText("￥"+bean.getPrice());
		return convertView;
	}

	/* 商铺信息 管理 */
	public void setBasicInfoBean(BasicInfoBean data) {
		// Triggers a rebind of all rows, so the shop row picks up the new data.
		mBasicInfoData=data;
		this.notifyDataSetChanged();
	}

	/* 分类 管理 */
	public void setHomeColumnData(List<HomeColumnBean> temp) {
		// Refilling in place keeps the same list object that mHomeColumnAdapter holds. Only the
		// grid adapter is notified, because the outer row count does not change.
		mHomeColumnData.clear();
		mHomeColumnData.addAll(temp);
		mHomeColumnAdapter.notifyDataSetChanged();
	}

	/* 产品 管理 */
	public void setproType(int proType) {
        // notifyDataSetChanged makes every product row rebind with the view type, layout and title
        // for the new value.
        this.proType=proType;
		this.notifyDataSetChanged();
	}
	public int getProType() {
		return proType;
	}

	private class SectionViewHolder {
		TextView title;
	}

	private class ShopInfoViewHolder {
		ImageView icon_img;
		TextView title_txt;
		GradeView gradeView;
		TextView type_txt;
		ImageView img_v;
	}

	private class HomeColumnHolder {
		NoScrollGridView noScrollGridView;
	}

	private class ProuctCommHolder {
		ImageView icon_img;
		TextView title_txt;
		GradeView gradeView;
		TextView price_txt;
		ImageView minus_img;
		TextView num_img;
		ImageView add_img;
	}
	private class ProuctMsgHolder {
		ImageView icon_imgs;
		TextView content_txt;
		TextView title_txt;
	}
	private class ProuctServiceHolder {
		ImageView icon_img;
		TextView title_txt;
		GradeView gradeView;
		TextView price_txt;
	}
	
	public void setOnConnectHomeListener(ConnectHomeListener onConnectHomeListener) {
		this.onConnectHomeListener = onConnectHomeListener;
	}
	public void setType(int type) {
		// No refresh is triggered here; the value takes effect the next time product rows are
		// bound.
		this.type=type;
	}

}
