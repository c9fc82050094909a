/*
 * Checks, under Robolectric, that the site, truck and user tables keep one row per code after a
 * batch insert followed by deleteRepeat. It also checks that their lookups, paging, search and
 * nextTime answer from the rows that remain. Each test writes through insertInTx, then calls
 * deleteRepeat, and reads back only after both, so every expectation is about the reduced table.
 * open() runs before every test and has to finish before DatabaseManager.get hands out a table.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.SiteInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TTruckInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo.TruckInfoTable;
import com.brivitro.pdaunity.component.init.handler.DBInit;
import com.brivitro.pdaunity.component.init.handler.DBServiceInit;
import com.brivitro.pdaunity.component.init.handler.SpringInit;
import com.brivitro.pdaunity.component.init.handler.TinySetInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Base data as the base-info updates store it (insertInTx, deleteRepeat) and as the screens list
 * and look it up.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoTablesTest {

    @Before
    public void open() {
        Application app = RuntimeEnvironment.getApplication();
        // the start's handlers: settings, both databases, then the services that hand out the tables
        new TinySetInit().init(app);
        new DBServiceInit().init(app);
        new DBInit().init(app);
        new SpringInit().init(app);
    }

    @Test
    public void sitesAreStoredDeduplicatedAndListed() {
        SiteInfoTable sites = DatabaseManager.get(SiteInfoTable.class);
        // Six rows: code 1001 twice (the newer one at 300 under another name), a row with no code,
        // 1003 whose newer row at 310 is flagged deleted, and 1002 once.
        sites.insertInTx(Arrays.asList(
                site("1001", "上海", 0, 100L),
                site("1002", "杭州", 0, 200L),
                site(null, "无编码", 0, 50L),
                site("1003", "南京", 0, 120L),
                site("1001", "上海浦东", 0, 300L),
                site("1003", "南京", 1, 310L)));
        // deleteRepeat runs after the insert; the reads below expect the table already reduced to
        // one live row per code.
        sites.deleteRepeat();

        List<TSiteInfo> listed = sites.findAll(1, 10);
        // Only 1001 and 1002 remain: the row without a code is gone, and so is 1003, whose newest
        // row is a deletion.
        assertEquals(2, listed.size());
        // For a repeated code the row with the larger modify time wins, so 300 beats 100.
        assertEquals("上海浦东", sites.findByCode("1001").getName());
        assertNull(sites.findByCode("1003"));
        // 300 is the largest modify time left; the 310 of the removed deletion row for 1003 does
        // not count.
        assertEquals(300L, sites.nextTime());
    }

    @Test
    public void aSiteStoredAgainAfterItsDeletionStaysWhenAnotherSiteIsDeletedLater() {
        SiteInfoTable sites = DatabaseManager.get(SiteInfoTable.class);
        // The deletion of 1001 at 100 is older than its re-insert at 200, while 1002's only row is
        // a deletion at 300, the newest time in the batch.
        sites.insertInTx(Arrays.asList(
                site("1001", "上海", 1, 100L),
                site("1001", "上海浦东", 0, 200L),
                site("1002", "杭州", 1, 300L)));
        sites.deleteRepeat();

        // 1001 survives because its own newest row is live; a later deletion of another code does
        // not take it along.
        assertEquals("上海浦东", sites.findByCode("1001").getName());
        assertNull(sites.findByCode("1002"));
    }

    @Test
    public void aTruckStoredAgainAfterItsDeletionStaysWhenAnotherTruckIsDeletedLater() {
        TruckInfoTable trucks = DatabaseManager.get(TruckInfoTable.class);
        // The same pattern as the second site case, built directly: the first plate is deleted at
        // 100 and stored again at 200, and the second is deleted at 300. The other constructor
        // arguments are equal for all three.
        trucks.insertInTx(Arrays.asList(
                new TTruckInfo(null, "沪A00001", "旧车", 100L, 1, null, null, 0, 1),
                new TTruckInfo(null, "沪A00001", "新车", 200L, 0, null, null, 0, 1),
                new TTruckInfo(null, "沪B00002", "停用车", 300L, 1, null, null, 0, 1)));
        trucks.deleteRepeat();

        assertEquals("新车", trucks.findByCode("沪A00001").getName());
        assertNull(trucks.findByCode("沪B00002"));
    }

    @Test
    public void usersKeepTheNewestEnabledRowPerCode() {
        NewUserInfoTable users = DatabaseManager.get(NewUserInfoTable.class);
        // 0101 has one enabled row; 0102 has an enabled row followed by a later disabled one.
        users.insertInTx(Arrays.asList(
                user("0101", "张三", 1, "2024-05-01 08:00:00"),
                user("0102", "李四", 1, "2024-05-01 09:00:00"),
                user("0102", "李四", 0, "2024-05-02 09:00:00")));
        // For users the newest row per code decides, and a disabled newest row removes the code
        // even though an older enabled row exists.
        users.deleteRepeat();

        // Only 0101 is counted; the older enabled row of 0102 is not kept once its newest row is
        // disabled.
        assertEquals(1, users.getCountByEnable());
        assertEquals("张三", users.findByUserCode("0101").getUserName());
        assertNull(users.findByUserCode("0102"));
        // The search for a name fragment, page 1 of size 10, finds the one remaining user whose
        // name holds it.
        assertEquals(1, users.search(1, 10, "张").size());
        // nextTime is the update time of the only remaining row, not the later times of 0102's
        // removed rows.
        assertEquals("2024-05-01 08:00:00", users.nextTime());
    }

    /**
     * Only code, name, deleted flag and modify time vary; every other constructor argument is
     * fixed.
     */
    private static TSiteInfo site(String code, String name, int deleted, long modifyTime) {
        return new TSiteInfo(null, null, code, name, deleted, 1, 0, "上海", "上海", modifyTime);
    }

    /**
     * Builds a user through setters, leaving every other field as the no-argument constructor sets
     * it.
     */
    private static TNewUserInfo user(String code, String name, int enable, String updateTime) {
        TNewUserInfo user = new TNewUserInfo();
        user.setUserCode(code);
        user.setUserName(name);
        user.setEnable(enable);
        user.setUpdateTime(updateTime);
        return user;
    }
}
