package com.ellaza.zbhui.app.adapter.circum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.CircumZBHCateBean;

import java.util.List;

/**
 * Sub-category cells of the nearby list. Each cell shows a title and reports its own tap to the
 * CircumScroListener, so the grid needs no item click listener.
 */
public class CircumScroAdapter extends BaseAdapter {

	private Context mContext;
	private List<CircumZBHCateBean> mData;
	private CircumScroListener mListener;

	public CircumScroAdapter(Context mContext, List<CircumZBHCateBean> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_adapter_fragment_circum_sort_cate, parent, false);
		}
		TextView title_txt = (TextView) convertView.findViewById(R.id.title_txt);

		final CircumZBHCateBean bean = mData.get(position);
		title_txt.setText(bean.getTitle());

		// The listener is replaced on every bind, so a recycled cell reports the bean it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItem(bean);
				}
			}
		});
		return convertView;
	}

	public void setOnCircumScroListener(CircumScroListener mListener) {
		this.mListener = mListener;
	}

	public interface CircumScroListener {
		void onItem(CircumZBHCateBean data);
	}
}
