package com.ellaza.zbhui.app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 未读推送消息表：推送到达时登记消息 id，查看详情后删除。
 */
public class MessageHandler {

	static final String TABLE = "message";
	private static final String COL_NOTICE_ID = "noticeId";

	/** noticeId 唯一，同一条消息只登记一次 */
	static final String CREATE_TABLE = "CREATE TABLE " + TABLE
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COL_NOTICE_ID + " TEXT NOT NULL UNIQUE)";

	private SQLiteOpenHelper mHelper;

	MessageHandler(SQLiteOpenHelper helper) {
		mHelper = helper;
	}

	/** 登记一条未读消息，已存在时不重复登记 */
	public void insert(String noticeId) {
		ContentValues values = new ContentValues();
		values.put(COL_NOTICE_ID, noticeId);
		mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** 该消息是否未读 */
	public boolean isExist(String noticeId) {
		return getCount(noticeId) > 0;
	}

	/** 删除该消息（已读） */
	public void deleta(String noticeId) {
		mHelper.getWritableDatabase().delete(TABLE, COL_NOTICE_ID + "=?",
				new String[] { noticeId });
	}

	/** 全部未读消息数 */
	public int getCount() {
		return (int) DatabaseUtils.queryNumEntries(mHelper.getReadableDatabase(), TABLE);
	}

	/** 该消息的记录数，大于 0 即未读 */
	public int getCount(String noticeId) {
		Cursor cursor = mHelper.getReadableDatabase().rawQuery(
				"SELECT COUNT(*) FROM " + TABLE + " WHERE " + COL_NOTICE_ID + "=?",
				new String[] { noticeId });
		try {
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			cursor.close();
		}
	}
}
