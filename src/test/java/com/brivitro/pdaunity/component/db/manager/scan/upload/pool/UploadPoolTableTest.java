/*
 * Checks, under Robolectric, how the upload pool stores scan records and answers counts, paged
 * lists, lookups, deletion by id, a per-user count and expiry cleanup. open() runs the start
 * handlers before each test and only then takes the table from DatabaseManager into pool, which
 * every test uses. Records come from scan(), with times relative to now, so the day-based queries
 * see them inside or outside their window.
 */
package com.brivitro.pdaunity.component.db.manager.scan.upload.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.SparseIntArray;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.init.handler.DBInit;
import com.brivitro.pdaunity.component.init.handler.DBServiceInit;
import com.brivitro.pdaunity.component.init.handler.SpringInit;
import com.brivitro.pdaunity.component.init.handler.TinySetInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadPoolTableTest {

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private UploadPoolTable pool;
    /**
     * Taken when JUnit builds the test object, which it does once per test, so each test measures
     * from its own start.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void open() {
        Application app = RuntimeEnvironment.getApplication();
        // the start's handlers: settings, both databases, then the services that hand out the tables
        new TinySetInit().init(app);
        new DBServiceInit().init(app);
        new DBInit().init(app);
        new SpringInit().init(app);
        pool = DatabaseManager.get(UploadPoolTable.class);
    }

    @Test
    public void scansAreStoredCountedAndReadBack() {
        // Three scans one second apart; two are not uploaded and two are send scans.
        pool.save(scan(ScanType.SEND_SCAN, "7300001", now - 3000, UploadState.NOT_UPLOAD));
        pool.save(scan(ScanType.SEND_SCAN, "7300002", now - 2000, UploadState.UPLOADED));
        pool.save(scan(ScanType.ARRIVE_SCAN, "7300003", now - 1000, UploadState.NOT_UPLOAD));

        assertEquals(2, pool.getNoUploadCount());
        List<TUploadPool> sends = pool.findAll(1, 10, null, ScanType.SEND_SCAN);
        assertEquals(2, sends.size());
        // The later send scan (now - 2000) comes first, so the list is expected newest first.
        assertEquals("7300002", sends.get(0).getBillCode());
        TUploadPool arrive = pool.findOne(ScanType.ARRIVE_SCAN, TUploadPoolDao.Properties.BillCode.eq("7300003"));
        assertEquals("上海中心", arrive.getScanSiteName());

        // Deleting by _id removes the arrive scan, one of the two not-uploaded records, so the
        // count drops from 2 to 1.
        pool.findAndDelete(arrive.get_id());
        assertNull(pool.findOne(ScanType.ARRIVE_SCAN, TUploadPoolDao.Properties.BillCode.eq("7300003")));
        assertEquals(1, pool.getNoUploadCount());
        // Both remaining send scans lie within the last day and belong to user 0101, the user
        // scan() sets; one is uploaded and one is not, and the first two arrays are each expected
        // to count 1 for the send type.
        List<SparseIntArray> counts = pool.performanceCount("0101", now - DAY, now);
        assertEquals(1, counts.get(0).get(ScanType.SEND_SCAN.getType()));
        assertEquals(1, counts.get(1).get(ScanType.SEND_SCAN.getType()));
    }

    @Test
    public void cleanExpireKeepsOldScansThatAreNotUploaded() {
        // With a limit of 7 days: the uploaded scan from 10 days ago is past it, the not-uploaded
        // one from 10 days ago is past it but still waiting, and the uploaded one from 1 day ago
        // is within it.
        pool.save(scan(ScanType.SEND_SCAN, "7300011", now - 10 * DAY, UploadState.UPLOADED));
        pool.save(scan(ScanType.SEND_SCAN, "7300012", now - 10 * DAY, UploadState.NOT_UPLOAD));
        pool.save(scan(ScanType.SEND_SCAN, "7300013", now - DAY, UploadState.UPLOADED));

        pool.cleanExpire(7);

        // This findOne takes no scan type, yet it still finds the send scans below, so null here
        // means the row was removed.
        assertNull(pool.findOne(TUploadPoolDao.Properties.BillCode.eq("7300011")));
        assertEquals("7300012", pool.findOne(TUploadPoolDao.Properties.BillCode.eq("7300012")).getBillCode());
        assertEquals("7300013", pool.findOne(TUploadPoolDao.Properties.BillCode.eq("7300013")).getBillCode());
    }

    /**
     * Scan type and function type get the same number, and the user 0101 is the code that
     * performanceCount is asked about.
     */
    private static TUploadPool scan(ScanType type, String billCode, long time, UploadState state) {
        TUploadPool scan = new TUploadPool();
        scan.setScanType(type.getType());
        scan.setFunctionType(type.getType());
        scan.setBillCode(billCode);
        scan.setScanTime(time);
        scan.setUploadState(state.getType());
        scan.setScanUserCode("0101");
        scan.setScanSiteName("上海中心");
        return scan;
    }
}
