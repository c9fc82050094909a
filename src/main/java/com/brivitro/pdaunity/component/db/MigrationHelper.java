/*
 * Runs in three phases: copy each listed table into a temporary table, drop and recreate every
 * table through the listener, then copy rows back. Only columns found in both the old and the new
 * table are restored. A table that did not exist before is just created empty.
 */
package com.brivitro.pdaunity.component.db;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 数据库迁移：把各表数据存入临时表，删表重建后按新旧表共有的列还原数据
 */
public class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao> daoClass : daoClasses) {
            // DaoConfig reads the table name from each DAO class; the raw cast satisfies its
            // generic signature.
            tables.add(new DaoConfig(db, (Class) daoClass).tablename);
        }
        for (String table : tables) {
            // Removes any temporary table left from an earlier run, so the CREATE below does not
            // fail.
            db.execSQL("DROP TABLE IF EXISTS \"" + tempName(table) + "\"");
            // An empty column list means the query failed, so there is no old table and nothing to
            // save.
            if (!columns(db, table).isEmpty()) {
                // CREATE TABLE AS SELECT copies all rows and columns; the temporary table lasts
                // only for this connection.
                db.execSQL("CREATE TEMPORARY TABLE \"" + tempName(table) + "\" AS SELECT * FROM \"" + table + "\"");
            }
        }
        // Drop must run before create; create is called without IF NOT EXISTS because the tables
        // were just dropped.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : tables) {
            List<String> old = columns(db, tempName(table));
            // No temporary copy means nothing to restore for this table.
            if (old.isEmpty()) {
                continue;
            }
            List<String> common = new ArrayList<>(columns(db, table));
            // Keeps the new table's order. Example: old columns A,B,C and new columns A,C,D copy
            // only A and C, and D takes its default.
            common.retainAll(old);
            if (!common.isEmpty()) {
                String cols = "\"" + TextUtils.join("\",\"", common) + "\"";
                db.execSQL("INSERT INTO \"" + table + "\" (" + cols + ") SELECT " + cols + " FROM \"" + tempName(table) + "\"");
            }
            // The temporary table is dropped even when no columns matched.
            db.execSQL("DROP TABLE \"" + tempName(table) + "\"");
        }
    }

    private static String tempName(String table) {
        return table + "_TEMP";
    }

    private static List<String> columns(Database db, String table) {
        Cursor cursor = null;
        try {
            // LIMIT 0 fetches the column names without reading any rows.
            cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } catch (Exception e) {
            // 表不存在
            return new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
