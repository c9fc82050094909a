/*
 * Upgrades the schema as a side effect of construction. When the old version is below the new one,
 * it creates any missing tables, collects the lines of the asset scripts
 * "database/upgrade/<v>.sql" for every version after the old one up to the new one, and runs them
 * together in one transaction. mSQL gathers lines across all the files, so reading must finish
 * before execution starts.
 */
package com.brivitro.pdaunity.component.db;

import android.content.Context;
import android.util.Log;

import com.brivitro.pdaunity.component.db.dao.DaoMaster;
import com.brivitro.pdaunity.component.utils.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.database.Database;

public class DatabaseUpgrade {

    private static final String TAG = "DatabaseUpgrade";
    /**
     * Holds one entry per script line, and each non-empty entry is executed as a whole statement.
     */
    private List<String> mSQL = new ArrayList<>();
    private Context context;
    private Database db;
    private int oldVersion;
    private int newVersion;

    public DatabaseUpgrade(Context context, Database db, int oldVersion, int newVersion) {
        this.context = context;
        this.db = db;
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        if (checkIfNeedUpgrade()) {
            start();
        }
    }

    private void start() {
        // ifNotExists is true, so existing tables and their rows are kept, and new tables exist
        // before the scripts run against them.
        DaoMaster.createAllTables(db, true);
        readSql();
        execSQL();
    }

    private boolean checkIfNeedUpgrade() {
        // An equal or lower new version does nothing.
        return oldVersion < newVersion;
    }

    private void execSQL() {
        db.beginTransaction();
        try {
            for (String s : mSQL) {
                // Blank lines are skipped, so each SQL statement must fit on one line of its
                // script.
                if (TextUtils.isNotEmpty(s)) db.execSQL(s);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Because setTransactionSuccessful is not reached, a failing line rolls back every
            // script, and the error reaches onUpgrade.
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 读取SQL
     */
    private void readSql() {
        // For example, going from version 2 to 4 reads 3.sql and then 4.sql, in that order.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            String SQL_FILE = String.format(Locale.CHINESE, "database/upgrade/%d.sql", i);
            Log.d(TAG, "读取SQL：" + SQL_FILE);
            readSqlFile(SQL_FILE);
        }
    }

    /**
     * 从SQL文件读取SQL
     *
     * @param fileName 文件名
     */
    private void readSqlFile(String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            BufferedReader bis = new BufferedReader(new InputStreamReader(is));
            while (bis.ready()) {
                String line = bis.readLine();
                Log.d(TAG, "读取SQL：" + line);
                mSQL.add(line);
            }
        } catch (FileNotFoundException e) {
            // A missing script for one version is logged and skipped, and the other versions are
            // still applied.
            Log.e(TAG, "FileNotFoundException: " + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
