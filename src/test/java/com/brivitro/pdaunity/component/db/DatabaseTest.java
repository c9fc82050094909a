/*
 * Checks the app's SQLite databases through greenDAO. One test runs the start-up init handlers and
 * compares the tables on disk with the session's DAOs and schema version. Another test writes a
 * version-1 file by hand and opens it with DatabaseOpenHelper, expecting new columns and tables
 * while existing rows survive. The last test saves rows and then exports a built-in copy. All
 * three use the same ztopda.db path in the app's database directory.
 */
package com.brivitro.pdaunity.component.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.brivitro.pdaunity.component.db.dao.DaoMaster;
import com.brivitro.pdaunity.component.db.dao.DaoSession;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.db.addedservice.manager.SecondDatabaseSession;
import com.brivitro.pdaunity.component.db.export.DatabaseExportBuiltInDataHelper;
import com.brivitro.pdaunity.component.db.manager.DatabaseSession;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.init.handler.DBInit;
import com.brivitro.pdaunity.component.init.handler.DBServiceInit;
import com.brivitro.pdaunity.component.init.handler.SpringInit;
import com.brivitro.pdaunity.component.init.handler.SystemInit;
import com.brivitro.pdaunity.component.init.handler.TinySetInit;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * The columns that version 2 adds to fun_scan_record; the hand-built version-1 table leaves
     * them out.
     */
    private static final List<String> VERSION_2_COLUMNS = Arrays.asList("original_weight", "location", "weight_source");

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void opensAtStartWithATableForEveryDao() {
        // the start's handlers in their order (higher first): settings, both databases, services
        new TinySetInit().init(app);
        new DBServiceInit().init(app);
        new DBInit().init(app);
        new SpringInit().init(app);

        DaoSession session = DatabaseSession.getInstance().getSession();
        // The main database is the file ztopda.db in the app's database directory.
        File file = app.getDatabasePath("ztopda.db");
        assertTrue(file.exists());
        List<String> tables = tables(session.getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null));
        // 33 DAOs, and each one's table must be on disk.
        assertEquals(33, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            assertTrue(dao.getTablename(), tables.contains(dao.getTablename()));
        }
        // The SQLite user version written on open equals DaoMaster.SCHEMA_VERSION.
        assertEquals(DaoMaster.SCHEMA_VERSION, ((SQLiteDatabase) session.getDatabase().getRawDatabase()).getVersion());
        // The second database's session has three DAOs.
        assertEquals(3, SecondDatabaseSession.getInstance().getSession().getAllDaos().size());
        // A fresh database has nothing waiting to upload.
        assertEquals(0, DatabaseManager.get(UploadPoolTable.class).getNoUploadCount());
    }

    @Test
    public void upgradeFromVersion1AddsTablesAndColumnsAndKeepsRows() {
        // an app of schema version 1: the scan table without the columns of version 2, no user table
        File file = app.getDatabasePath("ztopda.db");
        // The database directory may not exist yet, since no helper has opened a database at this
        // point.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY");
        // DaoConfig reads TUploadPoolDao's column list. The old table takes every column except
        // the primary key, which is written as _id, and the version-2 columns, and it declares
        // them without types, which SQLite accepts.
        for (Property p : new DaoConfig(new StandardDatabase(old), TUploadPoolDao.class).properties) {
            if (!p.primaryKey && !VERSION_2_COLUMNS.contains(p.columnName)) columns.append(',').append(p.columnName);
        }
        old.execSQL("CREATE TABLE fun_scan_record (" + columns + ")");
        // One row, with bill code 7300001 and scan type 2, is inserted to check that rows survive
        // the upgrade.
        old.execSQL("INSERT INTO fun_scan_record (scan_type, upload_state, bill_code, scan_time, display, bill_real_name_status, un_load_car_state, auto_sort_check_type, station_id, same_city_type, input_mode) VALUES (2, 0, '7300001', 1000, 1, 0, 0, 0, 0, 0, 0)");
        // The stored user version 1 is what the helper compares with its schema version when it
        // opens the file.
        old.setVersion(1);
        old.close();

        // The session is opened through the app's helper on the version-1 file, and the checks
        // below see the result of the upgrade.
        DaoSession session = new DatabaseOpenHelper(app).getDaoMaster().newSession();

        // LIMIT 0 returns no rows but still reports every column name.
        Cursor cursor = session.getDatabase().rawQuery("SELECT * FROM fun_scan_record LIMIT 0", null);
        assertTrue(Arrays.asList(cursor.getColumnNames()).containsAll(VERSION_2_COLUMNS));
        cursor.close();
        List<String> tables = tables(session.getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null));
        // This table is absent from the version-1 file, so it must have been created during the
        // upgrade.
        assertTrue(tables.contains("bi_user_info_new"));
        TUploadPool kept = session.getTUploadPoolDao().queryBuilder()
                .where(TUploadPoolDao.Properties.BillCode.eq("7300001")).unique();
        assertNotNull(kept);
        // The row's scan type is read back through the DAO, which shows the row kept its data.
        assertEquals(Integer.valueOf(2), kept.getScanType());
    }

    @Test
    public void builtInExportKeepsOnlyTheTablesMarkedBuiltIn() {
        new TinySetInit().init(app);
        new DBServiceInit().init(app);
        new DBInit().init(app);
        new SpringInit().init(app);
        // SystemInit also runs here, after the four start-up handlers.
        new SystemInit().init(app);
        DatabaseManager.get(SiteInfoTable.class).insert(new TSiteInfo(null, 1L, "1001", "上海", 0, 1, 0, "上海", "上海", 1L));
        TUploadPool scan = new TUploadPool();
        scan.setBillCode("7300001");
        scan.setUploadState(0);
        DatabaseManager.get(UploadPoolTable.class).save(scan);

        // export returns true when the copy was written.
        assertTrue(DatabaseExportBuiltInDataHelper.export(app));

        SQLiteDatabase copy = SQLiteDatabase.openDatabase(DatabaseExportBuiltInDataHelper.getSDCardDatabasePath(), null, SQLiteDatabase.OPEN_READONLY);
        // queryNumEntries fails on a missing table, so these counts also show that both tables
        // exist in the copy: the site table with its row, and the scan table with none.
        assertEquals(1, DatabaseUtils.queryNumEntries(copy, "bi_site_info"));
        assertEquals(0, DatabaseUtils.queryNumEntries(copy, "fun_scan_record"));
        copy.close();
        // The export leaves the live database alone: the scan row is still waiting to upload
        // there.
        assertEquals(1, DatabaseManager.get(UploadPoolTable.class).getNoUploadCount());
    }

    /**
     * Collects the first column of every row and closes the cursor; callers must not use the
     * cursor afterwards.
     */
    private static List<String> tables(Cursor cursor) {
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) names.add(cursor.getString(0));
        cursor.close();
        return names;
    }
}
