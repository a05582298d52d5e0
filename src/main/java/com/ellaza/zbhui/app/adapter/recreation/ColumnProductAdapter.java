/*
 * Binds a list of ProductListBean items to rows that each show an image, a title and a content
 * line. getView inflates the row layout only when no recycled view is passed in, and caches the
 * three child views in a ViewHolder stored as the row's tag. Every later bind reuses those cached
 * views. The image loads through the shared ImageLoader with the app-wide options in MyApp. A tap
 * on a row hands its bean to the listener given to setOnColumnProductListener, so that listener
 * has to be set before rows can be tapped.
 */
package com.ellaza.zbhui.app.adapter.recreation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.ProductListBean;
import com.ellaza.zbhui.app.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ColumnProductAdapter extends BaseAdapter
{
	private Context mContext;
	private List<ProductListBean> mData;
	private int wh;

	public ColumnProductAdapter(Context mContext, List<ProductListBean> mData)
	{
		this.mContext = mContext;
		this.mData = mData;

		// The square icon's side is computed once, as one sixth of the screen width in whole
		// pixels. A 1080 px wide screen gives 180 px.
		wh = ScreenUtil.getScreenWidth(mContext) / 6;
	}

	@Override
	public int getCount()
	{
		return mData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh;
		// A null convertView means nothing is available for reuse, so a row is inflated and its
		// views are looked up once here.
		if (convertView == null)
		{
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_recreation_product, null);
			vh.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
			vh.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			vh.content_txt = (TextView) convertView.findViewById(R.id.content_txt);

			// The cast expects the icon's parent to be a LinearLayout. Sizing happens only at
			// inflation because recycled rows keep the params set here.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.icon_img.getLayoutParams();
			lp.width = wh;
			lp.height = wh;
			vh.icon_img.setLayoutParams(lp);

			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}

		final ProductListBean bean = mData.get(position);
		ImageLoader.getInstance().displayImage(bean.getImg(), vh.icon_img, MyApp.mImageLoderOptions);

		vh.title_txt.setText(bean.getTitle());
		vh.content_txt.setText(bean.getContent());

		// A new listener is attached on every bind so that it captures this position's bean, not
		// the bean of whatever row the view showed before recycling.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onColumnProductListener.onItem(bean);
			}
		});

		return convertView;
	}

	private class ViewHolder
	{
		ImageView icon_img;
		TextView title_txt;
		TextView content_txt;
	}

	/**
	 * Set through setOnColumnProductListener; the click handler above calls it with no null check.
	 */
	private ColumnProductListener onColumnProductListener;

	public void setOnColumnProductListener(ColumnProductListener onColumnProductListener)
	{
		this.onColumnProductListener = onColumnProductListener;
	}

	public interface ColumnProductListener
	{
		void onItem(ProductListBean productListBean);
	}
}
