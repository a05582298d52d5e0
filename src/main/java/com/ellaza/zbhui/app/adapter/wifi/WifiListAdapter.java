/*
 * Shows Wi-Fi scan results as rows of SSID plus a signal icon. getView derives the icon by passing
 * the absolute value of the result's level to getWifiIcon. A tap hands the ScanResult to the
 * listener set through setOnWifiListListener, which is called without a null check.
 */
package com.ellaza.zbhui.app.adapter.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zbhui.app.R;

import java.util.List;

public class WifiListAdapter extends BaseAdapter
{
	private List<ScanResult> mData;
	private Context mContext;

	public WifiListAdapter(List<ScanResult> mWifiDate, Context mContext)
	{
		this.mData = mWifiDate;
		this.mContext = mContext;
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
		if (convertView == null)
		{
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_wifi_item, null);
			vh.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			vh.icon_img = (ImageView) convertView.findViewById(R.id.icon_img);
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}

		final ScanResult result = mData.get(position);

		vh.title_txt.setText(result.SSID);
		// ScanResult.level is reported in dBm and is normally negative, so the absolute value
		// turns -65 into 65. A larger number means a weaker signal.
		int singalLevel = Math.abs(result.level);
		vh.icon_img.setImageResource(getWifiIcon(singalLevel));

		// A new listener is attached on each bind so that it captures the current row's
		// ScanResult.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onWifiListListener.onItem(result);
			}
		});

		return convertView;
	}

	/**
	 * Maps magnitude to an icon: above 100 gives wifi_icon_00, 71–100 gives 01, 61–70 gives 02,
	 * 51–60 gives 03, and 50 or below gives 04. For example, 65 fails the >70 test and passes >60,
	 * so it selects wifi_icon_02.
	 */
	private int getWifiIcon(int singalLevel)
	{
		return singalLevel > 100 ? R.drawable.wifi_icon_00 : (singalLevel > 70 ? R.drawable.wifi_icon_01 : (singalLevel > 60 ? R.drawable.wifi_icon_02 : (singalLevel > 50 ? R.drawable.wifi_icon_03 : R.drawable.wifi_icon_04)));
	}

	private class ViewHolder
	{
		TextView title_txt;
		ImageView icon_img;
	}

	private WifiListListener onWifiListListener;

	public void setOnWifiListListener(WifiListListener onWifiListListener)
	{
		this.onWifiListListener = onWifiListListener;
	}

	public interface WifiListListener
	{
		void onItem(ScanResult result);
	}
}
