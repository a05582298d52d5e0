/*
 * Feeds a pinned-header sectioned list for a seller page. Five fixed single-row sections come
 * first: shop info, a grid of home columns, a grey divider, a caption for the product kind, and a
 * thin line. After them comes one section per ProductBean, whose rows are its ListBean entries.
 * The global section index minus defCount selects the ProductBean for both headers and rows.
 * proType, set through setproType, picks the row layout and the caption for every product section
 * at once. The listener must be set before the home-column row is first built or any product row
 * is clicked, since both call it.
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

public class SellerAdapter extends SectionedBaseAdapter {
	private  Context mContext;
	/**
	 * The caller's list reference is kept as is, so changes to it show up after a
	 * notifyDataSetChanged.
	 */
	private  List<ProductBean> mData;
	private HomeColumnAdapter mHomeColumnAdapter;
	/**
	 * Owned by this adapter and shared with mHomeColumnAdapter; setHomeColumnData refills it in
	 * place so the grid adapter keeps reading the same list.
	 */
	private List<HomeColumnBean> mHomeColumnData;
	private BasicInfoBean mBasicInfoData;
	private SellerListener onSellerListener;

	/**
	 * Number of fixed leading sections, used as the offset into mData: section 7 reads mData.get(7
	 * - 5), which is mData.get(2).
	 */
	private int defCount = 5;
	// shop *1
	// homeColumn *1
	// line *1
	// producttitle *1
	// line *1

	private int w;
	/**
	 * Stays 0 until setproType is called; 0 renders with the dishes layout and an empty caption.
	 */
	private int proType;// 1为菜品列表，2为商品列表，3为最新资讯， 4为服务列表, 5为优惠推荐

	public SellerAdapter(Context mContext, List<ProductBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
		mHomeColumnData = new ArrayList<>();
		mHomeColumnAdapter = new HomeColumnAdapter(mContext, mHomeColumnData);
		// Screen width is read once here and used to size the shop logo and the divider rows.
		w = ScreenUtil.getScreenWidth(mContext);
	}

	@Override
	public Object getItem(int section, int position) {
		// Rows read their beans straight from mData, so no item object is exposed here.
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		// Three product groups give 3 + 5 = 8 sections.
		return mData.size() + defCount;
	}

	@Override
	public int getCountForSection(int section) {
		// Each fixed section holds exactly one row; a product group whose list is null shows only
		// its header.
		if (section < defCount) {
			return 1;
		} else {
			List<ProductBean.ListBean> data = mData.get(section - defCount).getList();
			if (data == null) {
				return 0;
			}
			return data.size();
		}
	}

	@Override
	public int getItemViewType(int section, int position) {
		// Fixed sections 0..4 each get their own view type; product rows get defCount + proType
		// (promotions, 5, use the dishes rows), so a row of one layout is never recycled for
		// another, and getItemViewTypeCount must stay defCount + 5.
		return section >= defCount ? defCount + (proType == 5 ? 1 : proType) : section;
	}

	@Override
	public int getItemViewTypeCount() {
		return defCount + 5;
	}

	@Override
	public int getSectionHeaderViewType(int section) {
		// Fixed sections get header type 1, an empty View; product sections get type 2, which
		// carries the group title.
		return section < defCount ? 1 : 2;
	}

	@Override
	public int getSectionHeaderViewTypeCount() {
		return 3;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		if (getSectionHeaderViewType(section) == 1) {
			// A fresh empty View is used every time, so the fixed sections show no visible header.
			convertView = new View(mContext);
		} else {
			SectionViewHolder vh = null;
			if (convertView == null) {
				vh = new SectionViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_fragment_connecthome_sectiointitle, null);
				vh.title = (TextView) convertView.findViewById(R.id.title_txt);
				convertView.setTag(vh);
			} else {
				vh = (SectionViewHolder) convertView.getTag();
			}
			ProductBean bean = mData.get(section - defCount);
			vh.title.setText(bean.getLableTitle());
		}
		return convertView;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		if (getItemViewType(section, position) == 0) {
			convertView = createShopInfo(section, position, convertView);
		} else if (getItemViewType(section, position) == 1) {
			convertView = createHomeColumn(section, position, convertView);
		} else if (getItemViewType(section, position) == 2) {
			convertView = createHomeColumnLine(section, position, convertView);
		} else if (getItemViewType(section, position) == 3) {
			convertView = createProductTitle(section, position, convertView);
		} else if (getItemViewType(section, position) == 4) {
			convertView = createProductTitleLine(section, position, convertView);
		} else {

			// Values up to 2, and 5, use the dish/goods layout; 3 uses the news layout and 4 the
			// service layout.
			if (proType <= 2 || proType == 5) {
				convertView = createProuctComm(section, position, convertView);
			}
			if (proType == 3) {
				convertView = createProuctMsg(section, position, convertView);
			}
			if (proType == 4) {
				convertView = createProuctService(section, position, convertView);
			}
			// The bean is captured per bind, so a clicked row hands its own ListBean to the
			// listener. Rebinding a recycled row replaces the previous click listener.
			final ProductBean.ListBean bean = mData.get(section - defCount).getList().get(position);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSellerListener.onProuctCommItem(bean);
				}
			});
		}

		return convertView;

	}

	/**
	 * A recycled view is rebound from mBasicInfoData; while that is null, the views keep whatever
	 * they showed before.
	 */
	private View createShopInfo(int section, int position, View convertView) {
		ShopInfoViewHolder vh = null;
		if (convertView == null) {
			vh = new ShopInfoViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_fragment_connecthome_shopinfo, null);
			vh.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
			// The cast relies on the icon sitting in a LinearLayout. The logo is a square of w/5,
			// so 216px on a 1080px-wide screen.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.icon_img.getLayoutParams();
			lp.width = w / 5;
			lp.height = w / 5;
			vh.icon_img.setLayoutParams(lp);

			vh.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			vh.gradeView = (GradeView) convertView.findViewById(R.id.gradeView);
			vh.type_txt = (TextView) convertView.findViewById(R.id.type_txt);
			vh.img_v = (ImageView) convertView.findViewById(R.id.img_v);
			convertView.setTag(vh);
		} else {
			vh = (ShopInfoViewHolder) convertView.getTag();
		}
		if (mBasicInfoData != null) {
			ImageLoader.getInstance().displayImage(mBasicInfoData.getShopLogo(), vh.icon_img, MyApp.mImageLoderOptions);
			vh.title_txt.setText(mBasicInfoData.getShopTitle());
			vh.gradeView.setSelectCnt(mBasicInfoData.getScore());
			vh.type_txt.setText(mBasicInfoData.getShopType());
			// Only the string "1" shows the credit badge; any other value, including null, hides
			// it.
			if ("1".equals(mBasicInfoData.getIsCredit())) {
				vh.img_v.setVisibility(View.VISIBLE);
			} else {
				vh.img_v.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private View createHomeColumn(int section, int position, View convertView) {
		// The grid is wired only on first inflation. A recycled view needs no rebinding because
		// its grid already shares mHomeColumnAdapter, which updates through setHomeColumnData.
		// onCate is likewise asked for the grid listener only at this point.
		if (convertView == null) {
			HomeColumnHolder vh = new HomeColumnHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_fragment_connecthome_homecolumn, null);
			vh.noScrollGridView = (NoScrollGridView) convertView.findViewById(R.id.noScrollGridView);
			vh.noScrollGridView.setAdapter(mHomeColumnAdapter);
			mHomeColumnAdapter.setOnHomeColumnListener(onSellerListener.onCate());
		}
		return convertView;
	}

	private View createHomeColumnLine(int section, int position, View convertView) {
		// convertView is ignored and a new strip is built on each call, with its height taken from
		// ScreenUtil.getPixel(mContext, 10).
		convertView = new View(mContext);
		convertView.setLayoutParams(new AbsListView.LayoutParams(w, ScreenUtil.getPixel(mContext, 10)));
		convertView.setBackgroundColor(Color.parseColor("#EFEFEF"));
		return convertView;
	}

	private View createProductTitle(int section, int position, View convertView) {
		// The TextView is created once, but padding, text and size are reapplied on each bind so
		// the caption follows later proType changes.
		if (convertView == null) {
			convertView = new TextView(mContext);
			convertView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		}
		int padding = ScreenUtil.getPixel(mContext, 10);
		convertView.setPadding(padding, padding, padding, padding);
		((TextView) convertView).setText(getTitle());
		((TextView) convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		return convertView;
	}

	/**
	 * Maps proType to the caption of the product sections; any value outside 1 to 5 gives an empty
	 * string.
	 */
	public String getTitle() {
		String proTitle = "";
		if (proType == 1) {// 菜品列表
			proTitle = "菜品列表";
		} else if (proType == 2) {// 商品列表
			proTitle = "商品列表";
		} else if (proType == 3) {// 最新资讯
			proTitle = "最新资讯";
		} else if (proType == 4) {// 服务列表
			proTitle = "服务列表";
		} else if (proType == 5) {// 优惠推荐
			proTitle = "优惠推荐";
		}
		return proTitle;
	}

	private View createProductTitleLine(int section, int position, View convertView) {
		// Built fresh on each call like the other divider, with its height from
		// ScreenUtil.getPixel(mContext, 1).
		convertView = new View(mContext);
		convertView.setBackgroundColor(Color.parseColor("#EFEFEF"));
		convertView.setLayoutParams(new AbsListView.LayoutParams(w, ScreenUtil.getPixel(mContext, 1)));
		return convertView;
	}

	// 1、菜品&商品属性
	private View createProuctComm(int section, int position, View convertView) {
		ProuctCommHolder vh = null;
		if (convertView == null) {
			vh = new ProuctCommHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_launch_seller_product, null);
			vh.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);

			// The image is a square a quarter of the screen width, so 270px on a 1080px screen.
			int wh = ScreenUtil.getScreenWidth(mContext) / 4;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.icon_img.getLayoutParams();
			lp.width = wh;
			lp.height = wh;
			vh.icon_img.setLayoutParams(lp);
			vh.content_txt = (TextView) convertView.findViewById(R.id.content_txt);
			vh.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			vh.gradeView = (GradeView) convertView.findViewById(R.id.gradeView);
			vh.price_txt = (TextView) convertView.findViewById(R.id.price_txt);

			convertView.setTag(vh);
		} else {
			vh = (ProuctCommHolder) convertView.getTag();
		}
		// section - defCount picks the group, and position indexes that group's list. This matches
		// getCountForSection, which reported the list's size.
		ProductBean.ListBean bean = mData.get(section - defCount).getList().get(position);

		ImageLoader.getInstance().displayImage(bean.getImgUrl(), vh.icon_img, MyApp.mImageLoderOptions);
		vh.title_txt.setText(bean.getTitle());
		vh.gradeView.setSelectCnt(bean.getScore());
		// The price is shown exactly as getPrice returns it, after a yen sign.
		vh.price_txt.setText("￥" + bean.getPrice());
		vh.content_txt.setText(bean.getContent());

		return convertView;
	}

	private class ProuctCommHolder {
		ImageView icon_img;
		TextView content_txt;
		TextView title_txt;
		GradeView gradeView;
		TextView price_txt;

	}

	// 2、最新资讯

	private View createProuctMsg(int section, int position, View convertView) {
		ProuctMsgHolder vh = null;
		if (convertView == null) {
			vh = new ProuctMsgHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_fragment_connecthome_product_msg, null);
			vh.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);

			// The news thumbnail is a sixth of the screen width, so 180px on a 1080px screen.
			int wh = ScreenUtil.getScreenWidth(mContext) / 6;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.icon_img.getLayoutParams();
			lp.width = wh;
			lp.height = wh;
			vh.icon_img.setLayoutParams(lp);

			vh.content_txt = (TextView) convertView.findViewById(R.id.content_txt);
			vh.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			convertView.setTag(vh);
		} else {
			vh = (ProuctMsgHolder) convertView.getTag();
		}
		ProductBean.ListBean bean = mData.get(section - defCount).getList().get(position);
		ImageLoader.getInstance().displayImage(bean.getImgUrl(), vh.icon_img, MyApp.mImageLoderOptions);
		vh.title_txt.setText(bean.getTitle());
		vh.content_txt.setText(bean.getContent());
		return convertView;
	}

	private class ProuctMsgHolder {
		ImageView icon_img;
		TextView content_txt;
		TextView title_txt;
	}

	// 3、服务
	private View createProuctService(int section, int position, View convertView) {
		ProuctServiceHolder vh = null;
		if (convertView == null) {
			vh = new ProuctServiceHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_fragment_connecthome_product_service, null);
			vh.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
			int wh = ScreenUtil.getScreenWidth(mContext) / 6;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.icon_img.getLayoutParams();
			lp.width = wh;
			lp.height = wh;
			vh.icon_img.setLayoutParams(lp);

			vh.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			vh.gradeView = (GradeView) convertView.findViewById(R.id.gradeView);
			vh.content_txt = (TextView) convertView.findViewById(R.id.content_txt);
			vh.price_txt = (TextView) convertView.findViewById(R.id.price_txt);
			convertView.setTag(vh);
		} else {
			vh = (ProuctServiceHolder) convertView.getTag();
		}
		// Same group/position lookup as the other product rows. The service layout shows a score
		// and a price like the dish layout, but with a smaller image.
		ProductBean.ListBean bean = mData.get(section - defCount).getList().get(position);
		ImageLoader.getInstance().displayImage(bean.getImgUrl(), vh.icon_img, MyApp.mImageLoderOptions);
		vh.title_txt.setText(bean.getTitle());
		vh.gradeView.setSelectCnt(bean.getScore());
		vh.content_txt.setText(bean.getContent());
		vh.price_txt.setText("￥" + bean.getPrice());
		return convertView;
	}

	private class ProuctServiceHolder {
		ImageView icon_img;
		TextView title_txt;
		TextView content_txt;
		GradeView gradeView;
		TextView price_txt;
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

	private class SectionViewHolder {
		TextView title;
	}

	/**
	 * The whole list is refreshed so the single shop-info row rebinds with the new values.
	 */
	public void setBasicInfoBean(BasicInfoBean bean) {
		mBasicInfoData = bean;
		this.notifyDataSetChanged();
	}

	public void setHomeColumnData(List<HomeColumnBean> temp) {
		mHomeColumnData.clear();
		// temp is copied into the shared list, so it must not be null. Only the grid adapter is
		// notified, since the outer row holding the grid does not change.
		mHomeColumnData.addAll(temp);
		mHomeColumnAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置商品列表类型
	 */
	public void setproType(int proType) {
		// The full refresh matters because proType changes the caption, the row layouts and the
		// view types of every product section.
		this.proType = proType;
		this.notifyDataSetChanged();
	}

	/**
	 * onCate supplies the grid's listener when the home-column row is first inflated.
	 * onProuctCommItem receives the bean of any clicked product row, whatever its layout.
	 */
	public interface SellerListener {
		public HomeColumnAdapter.HomeColumnListener onCate();

		public void onProuctCommItem(ProductBean.ListBean bean);
	}

	/**
	 * Call this before the list first renders, since both the home-column row and product clicks
	 * call the listener without checking for null.
	 */
	public void setOnSellerListener(SellerListener listener) {
		onSellerListener = listener;
	}
}
