package com.ellaza.zbhui.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库 (zbhui.db) 入口，进程内单例
 */
public class DBManager {

	private static final String DB_NAME = "zbhui.db";
	private static final int DB_VERSION = 1;

	private static DBManager instance;
	private MessageHandler mMessageHandler;

	public static synchronized DBManager getInstance(Context mContext) {
		if (null == instance) {
			instance = new DBManager(mContext.getApplicationContext());
		}
		return instance;
	}

	private DBManager(Context mContext) {
		mMessageHandler = new MessageHandler(new DBHelper(mContext));
	}

	/** 未读推送消息表 */
	public MessageHandler getMessageHandler() {
		return mMessageHandler;
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(MessageHandler.CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
