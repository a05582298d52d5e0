package com.ellaza.zbhui.app.adapter.circum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;

/**
 * Fixed sort options of the nearby list. Each row is {label, ord}: the label is shown, and ord is
 * the value sent to the server. A row reports its own tap to the CircumSortListener.
 */
public class CircumSortAdapter extends BaseAdapter {

	/**
	 * {显示的文字, 传给服务器的 ord}
	 */
	private static final String[][] SORTS = {
			{"默认排序", "0"},
			{"距离最近", "1"},
			{"评分最高", "2"}
	};

	private Context mContext;
	private CircumSortListener mListener;

	public CircumSortAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return SORTS.length;
	}

	@Override
	public Object getItem(int position) {
		return SORTS[position];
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

		final String[] data = SORTS[position];
		title_txt.setText(data[0]);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItem(data);
				}
			}
		});
		return convertView;
	}

	public void setOnCircumSortListener(CircumSortListener mListener) {
		this.mListener = mListener;
	}

	public interface CircumSortListener {
		void onItem(String[] data);
	}
}
