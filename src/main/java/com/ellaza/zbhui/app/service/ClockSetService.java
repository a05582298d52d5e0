/*
 * Keeps a set of alarms that open the app's launch activity. Each start command that carries a
 * KEY_DATA list cancels every alarm this service set earlier and schedules the new list; onDestroy
 * cancels them as well. Trigger times come from getTriggerTime and repeat intervals from
 * getIntervalDays. Entries with an unparseable time or a null clockId are logged and skipped.
 */
package com.ellaza.zbhui.app.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ellaza.zbhui.app.bean.ClockSetBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 闹钟服务：按 "KEY_DATA" 传入的闹钟列表（List&lt;ClockSetBean&gt;）设置闹钟，闹钟到时打开应用。
 *
 * time 为 "HH:mm"，今天的这个时间已过则从明天开始；frequency 为间隔天数（"1" 每天，"7" 每周），
 * 不是正整数时只响一次。每个闹钟以 clockId 区分，再次传入同一 clockId 会替换原来的设置。
 * 服务停止时取消它设置的闹钟。
 */
public class ClockSetService extends Service {

	private static final String KEY_DATA = "KEY_DATA";

	/** 当前已设置的闹钟 */
	private List<PendingIntent> mAlarms = new ArrayList<PendingIntent>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start without KEY_DATA, or with a value that is not a List, leaves the current alarms
		// untouched.
		if (intent != null && intent.getSerializableExtra(KEY_DATA) instanceof List) {
			// Cancelling first makes the new list replace the previous one rather than add to it.
			// An empty list clears all alarms.
			cancelAlarms();
			for (ClockSetBean bean : (List<ClockSetBean>) intent.getSerializableExtra(KEY_DATA)) {
				setAlarm(bean);
			}
		}
		// 被系统回收后重新传入闹钟列表
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		cancelAlarms();
		super.onDestroy();
	}

	private void setAlarm(ClockSetBean bean) {
		Calendar trigger = getTriggerTime(bean.getTime());
		if (trigger == null || bean.getClockId() == null) {
			Log.e("tag", "clock skipped : " + bean.getClockId() + " " + bean.getTime());
			return;
		}
		// If this package has no launch intent, nothing is scheduled for this entry.
		Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (open == null) {
			return;
		}
		// The clockId's hashCode is the request code, so the same clockId maps to an equal
		// PendingIntent. AlarmManager replaces any alarm already set with an equal PendingIntent.
		PendingIntent pi = PendingIntent.getActivity(this, bean.getClockId().hashCode(), open,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		int days = getIntervalDays(bean.getFrequency());
		if (days > 0) {
			// Example: frequency "7" with time "08:30" fires at the next 08:30 and then every 7
			// days. INTERVAL_DAY is a long, so the product is computed in long.
			am.setRepeating(AlarmManager.RTC_WAKEUP, trigger.getTimeInMillis(), days * AlarmManager.INTERVAL_DAY, pi);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, trigger.getTimeInMillis(), pi);
		}
		mAlarms.add(pi);
	}

	private void cancelAlarms() {
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		for (PendingIntent pi : mAlarms) {
			am.cancel(pi);
		}
		mAlarms.clear();
	}

	/** "HH:mm" 的下一次到来时间：今天未到则今天，否则明天；格式不对返回 null */
	private static Calendar getTriggerTime(String time) {
		try {
			// A null time, a missing colon or non-numeric parts throw and reach the catch, which
			// returns null. Any parts after the minute are ignored.
			String[] hm = time.trim().split(":");
			int hour = Integer.parseInt(hm[0].trim());
			int minute = Integer.parseInt(hm[1].trim());
			if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
				return null;
			}
			Calendar now = Calendar.getInstance();
			Calendar trigger = (Calendar) now.clone();
			trigger.set(Calendar.HOUR_OF_DAY, hour);
			trigger.set(Calendar.MINUTE, minute);
			trigger.set(Calendar.SECOND, 0);
			trigger.set(Calendar.MILLISECOND, 0);
			// Example: at 09:00:30, "09:00" becomes 09:00 tomorrow, while "09:01" stays today.
			if (!trigger.after(now)) {
				trigger.add(Calendar.DAY_OF_MONTH, 1);
			}
			return trigger;
		} catch (Exception e) {
			return null;
		}
	}

	/** frequency 为间隔天数，不是正整数时返回 0（只响一次） */
	private static int getIntervalDays(String frequency) {
		try {
			// Example: "7" gives 7, "-3" gives 0, and "abc" or null gives 0.
			return Math.max(Integer.parseInt(frequency.trim()), 0);
		} catch (Exception e) {
			return 0;
		}
	}
}
