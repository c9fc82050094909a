/*
 * Opens the add-on service greenDAO database, first restoring its file from assets when none
 * exists yet. The default constructor builds the file name "addedservice.db", and each constructor
 * copies "database/<name>" from assets into the app's database path before anything opens it, so a
 * bundled database is used instead of a new empty one. getDaoMaster opens the writable database,
 * which is where a version change reaches onUpgrade; that hands the old and new versions, with the
 * stored context, to SecondDatabaseUpgrade.
 */
package com.brivitro.db.addedservice;

import android.content.Context;
import android.util.Log;

import com.brivitro.db.addedservice.dao.DaoMaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * GreenDao增值服务数据库打开关闭辅助类
 * 首次打开时从assets还原数据库文件
 * 当升级时，覆盖onUpgrade方法以实现数据库的升级
 */

public class SecondDatabaseOpenHelper extends DaoMaster.OpenHelper {

    public final static String DATABASE_NAME = "addedservice";

    private static final String TAG = "SecondDatabaseOpenHelper";

    private final Context mContext;

    public SecondDatabaseOpenHelper(Context context) {
        this(context, getDatabaseFileName(DATABASE_NAME));
    }

    public SecondDatabaseOpenHelper(Context context, String name) {
        super(context, name, null);
        Log.d(TAG, "准备开始初始化数据库.");
        mContext = context;
        // The copy runs before any getWritableDatabase call, so the first open finds the restored
        // file.
        copyAttachedDatabase(context, name);
    }

    public static String getDatabaseFileName(String databaseName) {
        // The name gets a "db" extension, so "addedservice" becomes "addedservice.db".
        return String.format(Locale.CHINESE,"%s.%s",databaseName, "db");
    }

    public DaoMaster getDaoMaster() {
        // Each call wraps the writable database in a new DaoMaster, and that open may create the
        // file or run onUpgrade.
        return new DaoMaster(getWritableDatabase());
    }

    public void copyAttachedDatabase(Context context, String dbName) {
        final File dbPath = context.getDatabasePath(dbName);
        Log.d(TAG, "数据库路径:" + dbPath.getAbsolutePath());

        // If the database already exists, return
        if (dbPath.exists()) {
            // An existing file is kept as it is, so the copy only happens when no database file is
            // present.
            return;
        }
        // Make sure we have a path to the file
        dbPath.getParentFile().mkdirs();

        // Try to copy database file
        try {
            // The asset has the same name as the target file under database/, for example
            // database/addedservice.db.
            final InputStream inputStream = context.getAssets().open("database/" + dbName);
            final OutputStream output = new FileOutputStream(dbPath);

            byte[] buffer = new byte[8192];
            int length;

            // Copies in 8192-byte chunks until read returns no more bytes.
            while ((length = inputStream.read(buffer, 0, 8192)) > 0) {
                output.write(buffer, 0, length);
            }

            output.flush();
            output.close();
            inputStream.close();
            Log.d(TAG, "数据库还原成功.");
        } catch (IOException e) {
            // A missing asset or write error is logged and any partial file removed; the constructor still completes.
            Log.e(TAG, "Failed to open file", e);
            dbPath.delete();
        }
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        Log.i(TAG, oldVersion + "---先前和更新之后的版本---" + newVersion);
        // The upgrade does all of its work in its constructor, and the instance is not kept.
        new SecondDatabaseUpgrade(mContext, db, oldVersion, newVersion);
    }

    @Deprecated
    private void upgrade(Database db) {
        DaoMaster newDaoMaster = new DaoMaster(db);
        for (AbstractDao abstractDao : newDaoMaster.newSession().getAllDaos()) {
            SecondMigrationHelper.ReCreateAllTableListener listener = new SecondMigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            };
            SecondMigrationHelper.migrate(db, listener, abstractDao.getClass());
        }
    }
}
