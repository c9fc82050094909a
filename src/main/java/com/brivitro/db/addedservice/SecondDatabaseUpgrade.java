/*
 * Applies version upgrade scripts from assets to an open greenDAO database, all from the
 * constructor. When the new version is higher, it first creates any missing tables. It then reads
 * every line of database/upgrade/<n>.sql into mSQL, in order, for each version after the old one
 * up to the new one. Finally it runs all of those lines in one transaction.
 */
package com.brivitro.db.addedservice;

import android.content.Context;
import android.util.Log;

import com.brivitro.db.addedservice.dao.DaoMaster;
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

/**
 * 升级数据库
 */

public class SecondDatabaseUpgrade {
    private Context context;
    private Database db;
    private List<String> mSQL = new ArrayList<>();
    private int oldVersion;
    private int newVersion;

    private static final String TAG = "DatabaseUpgrade";

    public SecondDatabaseUpgrade(Context context, Database db, int oldVersion, int newVersion) {
        this.context = context;
        this.db = db;
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        if (checkIfNeedUpgrade()) {
            start();
        }
    }

    private void start() {
        // Passing true creates only tables not yet present, so scripts can rely on every current
        // table existing.
        DaoMaster.createAllTables(db, true);
        readSql();
        execSQL();
    }

    private boolean checkIfNeedUpgrade() {
        // An equal or lower new version skips table creation and all scripts.
        return oldVersion < newVersion;
    }

    private void execSQL() {
        // All scripts share one transaction: a failing statement rolls back every statement, and
        // the exception is rethrown so the upgrade does not complete.
        db.beginTransaction();
        try {
            for (String sql : mSQL) {
                // Empty lines are skipped rather than executed.
                if (TextUtils.isNotEmpty(sql)) {
                    db.execSQL(sql);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }

    private void readSql() {
        // Going from version 2 to 4 reads 3.sql and then 4.sql, so statements run in version
        // order.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            String sqlFilePath = String.format(Locale.CHINESE, "database/upgrade/%d.sql", i);
            Log.d(TAG, "读取SQL：" + sqlFilePath);
            readSqlFile(sqlFilePath);
        }
    }

    private void readSqlFile(final String sqlFilePath) {
        try (InputStream inputStream = context.getAssets().open(sqlFilePath);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            // Each line is stored as one statement, and lines are not joined, so a statement must
            // fit on one line.
            while (reader.ready()) {
                String sql = reader.readLine();
                Log.d(TAG, "读取SQL：" + sql);
                mSQL.add(sql);
            }
        } catch (FileNotFoundException e) {
            // A version without a script is logged and skipped, and scripts for the other versions
            // still run.
            Log.e(TAG, "FileNotFoundException: " + sqlFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
