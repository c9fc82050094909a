package com.brivitro.pdaunity.old.query.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * sqlite的工具类
 */
public class DBTool extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call and reused after that, so the Context passed first is
     * the one kept for the life of the process.
     */
    private static DBTool dbTool;
    public static SQLiteDatabase database;

    //数据库存在的文件名称
    public static final String DBName = "/data/data/com.brivitro.pdaunity/databases/com.brivitro.pdaunity";
    //版本
    public static final int VERSION_NOW = 42;

    public static final Object LOCK = new Object();

    //获得DBTool的实例
    public static DBTool getInstance(Context context) {
        if(dbTool == null){
            dbTool  = new DBTool(context);
        }
        return dbTool;
    }
    /**
     * Returns null until init has run.
     */
    public static SQLiteDatabase getDatabase() {
        return database;
    }

    //构造方法

    private DBTool(Context context, String name, SQLiteDatabase.CursorFactory factory,
                   int version) {
        super(context, name, factory, version);
    }

    //初始化
    public void init(){
        // Needs dbTool to exist already, since it reads the static instance and not this.
        if (database == null){
            database = dbTool.getReadableDatabase();
        }

    }

    private DBTool(Context context) {
        // Always opens the fixed DBName path at VERSION_NOW.
        super(context, DBName, null, VERSION_NOW);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
