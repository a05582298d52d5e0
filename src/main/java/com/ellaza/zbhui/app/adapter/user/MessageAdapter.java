/*
 * Lists MessageBean rows in two modes switched by setChoose. In normal mode a tap passes the
 * message to the MessageListener. In choose mode a tap toggles the row's notice id in
 * noticeIdList, which callers read through getNoticeIdList. Each bind asks the MessageHandler from
 * DBManager for a count for that notice id, and shows the MsgMark view only when the count is
 * above zero. The constructor registers the adapter with MyApp.Instance, so onDBDateChanged
 * triggers a redraw and the marks are queried again.
 */
package com.ellaza.zbhui.app.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zbhui.app.MyApp;
import com.ellaza.zbhui.app.R;
import com.ellaza.zbhui.app.bean.MessageBean;
import com.ellaza.zbhui.app.constants.AppConfig;
import com.ellaza.zbhui.app.database.DBManager;
import com.ellaza.zbhui.app.database.MessageHandler;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter implements AppConfig.DBDateChanged
{
	private Context mContext;
	private List<MessageBean> mData;
	private MessageHandler mMessageHandler;
	/**
	 * Holds the notice ids picked in choose mode. setChoose never clears it, so ids picked earlier
	 * are still selected when choose mode is entered again.
	 */
	private List<String> noticeIdList;

	private boolean isChoose;

	public MessageAdapter(Context mContext, List<MessageBean> mMessageList)
	{
		this.mContext = mContext;
		this.mData = mMessageList;
		this.noticeIdList = new ArrayList<String>();

		this.mMessageHandler = DBManager.getInstance(mContext).getMessageHandler();

		// Registers this adapter so database changes reach onDBDateChanged.
		MyApp.Instance.setOnDBDateChanged(this);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_user_message, null);
			vh.ChooseBtn = (ImageView) convertView.findViewById(R.id.ChooseBtn);
			vh.title_txt = (TextView) convertView.findViewById(R.id.title_txt);
			vh.MsgMark = convertView.findViewById(R.id.MsgMark);
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}

		final MessageBean bean = mData.get(position);
		// The holder is copied into a final local so the anonymous click listener can reach it.
		final ViewHolder holder = vh;

		vh.title_txt.setText(bean.getTitle());
		vh.ChooseBtn.setVisibility(isChoose ? View.VISIBLE : View.GONE);
		// The tick state comes from noticeIdList rather than from the view, so a recycled row
		// shows the correct selection for its new message.
		vh.ChooseBtn.setSelected(noticeIdList.contains(bean.getNoticeId()));

		// The count is queried on every bind. A count of zero or less hides the mark with
		// INVISIBLE, which still reserves its space in the layout.
		int count = mMessageHandler.getCount(bean.getNoticeId());
		vh.MsgMark.setVisibility(count <= 0 ? View.INVISIBLE : View.VISIBLE);

		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isChoose)
				{
					// The view state and the list are toggled together to keep them in step. The
					// contains check means repeated taps add and remove one id, never a duplicate.
					holder.ChooseBtn.setSelected(!holder.ChooseBtn.isSelected());
					if (noticeIdList.contains(bean.getNoticeId()))
					{
						noticeIdList.remove(bean.getNoticeId());
					}
					else
					{
						noticeIdList.add(bean.getNoticeId());
					}
				}
				else
				{
					onMessageListener.onItem(bean);
				}
			}
		});

		return convertView;
	}

	public void setChoose(boolean isChoose)
	{
		this.isChoose = isChoose;
		// The notify redraws the visible rows so that ChooseBtn appears or disappears at once.
		this.notifyDataSetChanged();
	}

	public boolean isChoose()
	{
		return isChoose;
	}

	public List<String> getNoticeIdList()
	{
		// This is the adapter's own list, so changes a caller makes to it change what later binds
		// show as selected.
		return noticeIdList;
	}

	private class ViewHolder
	{
		ImageView ChooseBtn;
		TextView title_txt;
		View MsgMark;
	}

	private MessageListener onMessageListener;

	public void setOnMessageListener(MessageListener onMessageListener)
	{
		this.onMessageListener = onMessageListener;
	}

	public interface MessageListener
	{
		public void onItem(MessageBean bean);
	}

	/**
	 * Triggered through the registration in the constructor; the redraw makes every visible row
	 * query its count again.
	 */
	@Override
	public void onDBDateChanged()
	{
		this.notifyDataSetChanged();
	}
}
