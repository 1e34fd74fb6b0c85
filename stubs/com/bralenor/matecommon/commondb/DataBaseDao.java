/* Stand-in for com.bralenor.matecommon.commondb.DataBaseDao (the maker's own common library, not to be
 * fetched): a key-value cache of server replies kept in SQLite. */
package com.bralenor.matecommon.commondb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 接口数据缓存：一个键对应一条内容
 */
public class DataBaseDao {

    private static final String DB_NAME = "matecommon_cache.db";
    private static final String TABLE = "cache";

    // 每次读写后关闭数据库，多个 DataBaseDao 同时存在也不会留下未关闭的连接
    private SQLiteOpenHelper mHelper;

    public DataBaseDao(Context context) {
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (datakey TEXT PRIMARY KEY, datavalue TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 取出缓存，没有时返回 null
     */
    public String selectData(String key) {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT datavalue FROM " + TABLE + " WHERE datakey = ?", new String[]{key});
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            cursor.close();
            mHelper.close();
        }
    }

    /**
     * 添加一条缓存；键已在（内容为空）时换成新内容，一个键只留一条
     */
    public void addData(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("datakey", key);
        values.put("datavalue", value);
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        mHelper.close();
    }

    /**
     * 更新一条缓存
     */
    public void upData(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("datavalue", value);
        mHelper.getWritableDatabase().update(TABLE, values, "datakey = ?", new String[]{key});
        mHelper.close();
    }
}
