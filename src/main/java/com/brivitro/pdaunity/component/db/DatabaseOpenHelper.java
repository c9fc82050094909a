/*
 * Opens the app's greenDAO database. The file is named from DATABASE_NAME, giving "ztopda.db".
 * Before the superclass ever opens it, the constructor restores a bundled copy from the assets
 * folder "database/<name>", but only when no database file exists yet. When the schema version
 * rises, onUpgrade runs the superclass upgrade first and then DatabaseUpgrade, which creates
 * missing tables and applies per-version SQL scripts.
 */
package com.brivitro.pdaunity.component.db;

import android.content.Context;
import android.util.Log;

import com.brivitro.pdaunity.component.db.dao.DaoMaster;
import com.brivitro.pdaunity.component.db.dao.DaoSession;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public class DatabaseOpenHelper extends DaoMaster.OpenHelper {

    public static final String DATABASE_NAME = "ztopda";
    private static final String DAO_PACKAGE = "com.brivitro.pdaunity.component.db.dao";
    private static final String TAG = "OldDatabaseOpenHelper";
    private final String password = "com.brivitro.pdaunity.component.db";
    private final Context mContext;

    public DatabaseOpenHelper(Context context) {
        // With DATABASE_NAME "ztopda", this opens "ztopda.db".
        this(context, getDatabaseFileName(DATABASE_NAME));
    }

    /**
     * Create a helper object to create, open, and/or manage a database. The database is not actually created or opened
     * until one of {@link #getWritableDatabase} or {@link #getReadableDatabase} is called.
     * A bundled copy from the assets is restored first if no database file exists yet.
     *
     * @param context to use to open or create the database
     * @param name of the database file
     */
    public DatabaseOpenHelper(Context context, String name) {
        super(context, name, null);
        Log.d(TAG, "准备开始初始化数据库.");
        mContext = context;
        // The copy runs here, before any getWritableDatabase call, so SQLite opens the restored
        // file rather than creating an empty one.
        copyAttachedDatabase(context, name);
    }

    /**
     * 初始化数据库文件名
     *
     * @param DATABASE_NAME 数据库名
     * @return 带 .db 后缀的文件名
     */
    public static String getDatabaseFileName(String DATABASE_NAME) {
        // For example, "ztopda" with "db" in "%s.%s" gives "ztopda.db".
        return String.format(Locale.CHINESE, "%s.%s", DATABASE_NAME, "db");
    }

    /**
     * 获取DaoMaster对象
     */
    public DaoMaster getDaoMaster() {
        // Each call builds a new DaoMaster over the writable database, and that first open may
        // trigger creation or onUpgrade.
        return new DaoMaster(getWritableDatabase());
    }

    public void copyAttachedDatabase(Context context, String dbName) {
        File databaseFile = context.getDatabasePath(dbName);
        Log.d(TAG, "数据库路径:" + databaseFile.getAbsolutePath());
        // An existing database is never overwritten, so stored data survives every later start.
        if (databaseFile.exists()) {
            return;
        }

        // The databases directory may not exist on first run; the result of mkdirs is not checked.
        databaseFile.getParentFile().mkdirs();

        // Copying into a ".tmp" file and renaming it afterwards means the real path only appears
        // once the copy is complete, because the existence check above would otherwise keep a
        // partial file forever.
        File tempFile = new File(databaseFile.getPath() + ".tmp");
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open("database/" + dbName);
            os = new FileOutputStream(tempFile);
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = is.read(buffer, 0, buffer.length)) > 0) {
                os.write(buffer, 0, length);
            }

            os.flush();
            // Closing before the rename makes sure every byte is written, and nulling the
            // references keeps the finally block from closing the streams a second time.
            os.close();
            os = null;
            is.close();
            is = null;
            if (!tempFile.renameTo(databaseFile)) {
                throw new IOException("Failed to rename " + tempFile.getAbsolutePath());
            }
            Log.d(TAG, "数据库还原成功.");
        } catch (IOException e) {
            // On failure, such as a missing asset, no database file is left behind, so the normal
            // open creates a new one.
            Log.e(TAG, "Failed to open file", e);
        } finally {
            closeQuietly(os);
            closeQuietly(is);
            // After a successful rename the temp file no longer exists; after a failure this
            // removes the partial copy.
            tempFile.delete();
        }
    }

    /**
     * Close errors are only logged, so a failing close in a finally block cannot replace the
     * outcome of the copy.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.e(TAG, "Failed to close stream", e);
        }
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // 必须加上super，否则如果没有变化的表都不会被创建
        super.onUpgrade(db, oldVersion, newVersion);
        Log.i(TAG, oldVersion + "---先前和更新之后的版本---" + newVersion);
        // The constructor does all the upgrade work itself, and the object is not kept.
        new DatabaseUpgrade(mContext, db, oldVersion, newVersion);
    }

    /**
     * Migrates the table of each registered DAO through MigrationHelper, giving it a listener that
     * drops and recreates all tables via DaoMaster.
     */
    @Deprecated
    private void upgrade(Database database) {
        /**
         * 注意新增表记录时注意表名
         */
        DaoSession daoSession = new DaoMaster(database).newSession();
        Collection<AbstractDao<?, ?>> daos = daoSession.getAllDaos();
        for (AbstractDao<?, ?> dao : daos) {
            MigrationHelper.migrate(database, new MigrationHelper.ReCreateAllTableListener() {

                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, dao.getClass());
        }
    }
}
