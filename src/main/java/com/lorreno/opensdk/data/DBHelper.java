/*
 * Keeps a local SQLite queue of log entries in one table, where each row holds a JSON array of
 * event strings and an isUpLoaded flag of 0 for pending or 1 for sent. saveDataToDB adds pending
 * rows, getDBCount counts them, getLogData reads up to six of them, setIsUpLoad marks six pending
 * rows as sent, and cleanLogData deletes rows already marked sent. The rows marked only match the
 * rows read when getLogData runs before setIsUpLoad with no other marking in between. One shared
 * instance is built lazily through getInstance.
 */
package com.lorreno.opensdk.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorreno.common.log.LCLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * @description: 操作数据库类，主要是对表t_log_cache对操作
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = "LCOpenSDK_SQLiteOpenHelper"; // 日志TAG
    //数据库名
    private static final String DB_NAME = "log_cache.db";
    //表名
    private static final String TABLE_NAME = "t_log_cache";
    //表的列名
    private static final String[] TABLE_COLUMNS = new String[]{"log_id", "log_content", "modify_time", "isUpLoaded"};
    //创建表的sql语句
    private static final String TABLE_CREATE_SQL = "create table " + TABLE_NAME + "(log_id integer primary key autoincrement, "
            + "log_content text, "
            + "modify_time integer, "
            + "isUpLoaded integer)";
    /**
     * Built on the first getInstance call and reused after that; volatile keeps the double-checked
     * lock from handing out a half-built object.
     */
    private static volatile DBHelper dbHelper = null; // 单例，双重检查加锁

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    private DBHelper(Context context) {
        //创建名为DB_NAME的数据库
        super(context, DB_NAME, null, 1);
    }

    /**获取数据库单例类*/
    @SuppressLint("MissingPermission")
    public static DBHelper getInstance() {
        // The application Context is looked up by reflection on every call, even once the instance
        // exists; if the lookup throws, the stack trace is printed and ctx stays null when passed
        // to the constructor.
        Context ctx = null;
        try {
            ctx = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dbHelper == null) {
            synchronized (DBHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new DBHelper(ctx);
                }
            }
        }
        return dbHelper;
    }

    /**清空isUpLoaded=1的数据*/
    public void cleanLogData() {
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        // delCount is only logged; the method returns nothing, so a caller cannot tell how many
        // rows were removed.
        int delCount = writableDatabase.delete(TABLE_NAME, "isUpLoaded = ?", new String[]{"1"});
        LCLogger.d(TAG, "========> cleanLogData from DataBase =========, delCount = " + delCount);
        writableDatabase.close();
    }

    /**获取isUpLoaded = 0的待上传数量*/
    public int getDBCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // count(1) always yields one row, so the moveToFirst guard only matters if no row comes
        // back, in which case totalCount stays 0.
        Cursor cursor = db.rawQuery("select count(1) from t_log_cache where isUpLoaded=?", new String[]{"0"});
        int totalCount = 0;
        if (cursor.moveToFirst()) {
            totalCount = cursor.getInt(0);
        }
        LCLogger.d(TAG, "========> getCount from DataBase =========, totalCount = " + totalCount);
        cursor.close();
        return totalCount;
    }

    /**获取isUpLoaded = 0的数据*/
    public List<String> getLogData() throws JSONException {
        LCLogger.d(TAG, "========> getLogData from DataBase =========");
        List<String> EventList = new ArrayList<>();
        SQLiteDatabase rdb = this.getReadableDatabase();
        // Rows are read in log_id order, the same order setIsUpLoad uses to pick the rows it marks.
        Cursor queryCursor = rdb.query(TABLE_NAME, null, "isUpLoaded = ?", new String[]{"0"}, null, null, "log_id");
        int index = 0;
        while (queryCursor.moveToNext()) {
            index++;
            // Six is the batch size that the limit 6 in setIsUpLoad also uses; changing one
            // without the other would mark rows that were never read or leave read rows pending.
            int limitAccount = 6; // 每次最多取6条日志
            if (index > limitAccount) { // 取值到上限后直接退出循环
                LCLogger.d(TAG, "========> getLogData from DataBase: has reached the limits =========");
                break;
            }
            @SuppressLint("Range")
            String logContent = queryCursor.getString(queryCursor.getColumnIndex("log_content"));
            // Each row's log_content must be a JSON array; its elements are flattened into one
            // list, so 6 rows of 3 events each give 18 strings, and content that is not a JSON
            // array throws JSONException out of the method.
            JSONArray jsonArray = new JSONArray(logContent);
            for (int i = 0; i < jsonArray.length(); i++) {
                EventList.add(jsonArray.getString(i));
            }
        }
        queryCursor.close();
        rdb.close();
        return EventList;
    }

    /**设置isUpLoaded=1*/
    public int setIsUpLoad() {
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isUpLoaded", 1);
        // Marks only the first 6 rows still at 0 in log_id order, the rows that getLogData read.
        int setUpLoadCount = writableDatabase.update(TABLE_NAME, cv, "log_id in (select log_id from " + TABLE_NAME
                + " where isUpLoaded = ? order by log_id limit 6)", new String[]{"0"});
        LCLogger.d(TAG, "========> setIsUpLoad to DataBase =========, setUpLoadCount = " + setUpLoadCount);
        return setUpLoadCount;
    }

    /**保存日志数据*/
    public int saveDataToDB(String data) {
        LCLogger.d(TAG, "========> saveLogData to DataBase =========");
        SQLiteDatabase logSqLiteDatabase = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("log_content", data);
        // New rows always start pending, and modify_time records the insert time in epoch
        // milliseconds.
        cv.put("isUpLoaded", 0);
        cv.put("modify_time", System.currentTimeMillis());
        long resultId = logSqLiteDatabase.insert(TABLE_NAME, null, cv);
        logSqLiteDatabase.close();
        // insert returns -1 on failure, which maps to 0; any real row id maps to 1.
        return resultId != -1 ? 1 : 0;
    }

    /**创建表*/
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; the schema version passed to super
        // is 1.
        db.execSQL(TABLE_CREATE_SQL);
    }

    /**更新版本*/
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**返回可读的数据库*/
    @Override
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    /**返回可写的数据库*/
    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }
}
