/*
 * Backs the sorting info table with greenDAO queries and raw SQL on bi_sorting_info, with session
 * and query helpers from BaseManagerImpl. Lookups pick the row with the newest modify_time.
 * deleteRepeat runs in order: drop rows without unique_code, drop rows whose unique_code has a
 * deleted row and whose _id is at or below the highest deleted _id in the whole table, then keep
 * only the highest _id per unique_code.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.sortinginfo;

import android.database.Cursor;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TSortingInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

import java.util.List;

/**
 * Description: 分拣信息
 */
@Service
public class SortingInfoTableImpl extends BaseManagerImpl<TSortingInfoDao, TSortingInfo> implements SortingInfoTable {


    @Override
    public long nextTime() {
        // A max() aggregate returns one row, so the value read is the newest modify_time in the
        // table.
        Cursor cursor = getSession().getDatabase().rawQuery("select max(modify_time) from bi_sorting_info", null);
        try {
            if (!cursor.moveToFirst()) {
                return 0L;
            }
            return cursor.getLong(0);
        } finally {
            // Runs on every return and on exceptions, so the cursor is closed on each path.
            cursor.close();
        }
    }

    /**
     * 剔除重复数据
     */
    @Override
    public void deleteRepeat() {
        //1.第一步删除无效数据
        execSQL("DELETE FROM bi_sorting_info WHERE unique_code IS NULL");
        //2.第二步先判断被删除的数据是否有整组数据
        execSQL("DELETE FROM bi_sorting_info WHERE unique_code" +
                " IN " + "(SELECT unique_code FROM bi_sorting_info WHERE has_delete = 1)" +
                " and _id <= (SELECT max(_id) FROM bi_sorting_info WHERE has_delete = 1)");
        //3.根据相同数据中最新的_id进行删除
        execSQL("DELETE FROM bi_sorting_info WHERE _id NOT IN (SELECT max(_id) FROM bi_sorting_info GROUP BY unique_code)");
    }

    @Override
    public void deleteByCode(String sortingCoding) {
            // Bulk delete of every row with this code; matching entities already loaded stay in
            // greenDAO's identity scope, so cached copies can outlive their rows.
            newQueryBuilder().where(TSortingInfoDao.Properties.Code.eq(sortingCoding))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
    }


    /**
     * 根据分拣编码和流水线编码查询
     *
     * @param sortingCoding
     * @param lineCode
     * @return
     */
    @Override
    public TSortingInfo findByCode(String sortingCoding, String lineCode) {
        // Example: two enabled, undeleted rows for code A on line L with modify_time 100 and 200
        // give the row with 200.
        List<TSortingInfo> list = newQueryBuilder()
                .where(TSortingInfoDao.Properties.Code.eq(sortingCoding),
                        TSortingInfoDao.Properties.LineCode.eq(lineCode),
                        TSortingInfoDao.Properties.HasDelete.eq(0),
                        TSortingInfoDao.Properties.HasEnable.eq(1))
                .orderDesc(TSortingInfoDao.Properties.ModifyTime)
                .limit(1)
                .list();
        // No match yields null rather than an exception.
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 根据分拣编码查询
     *
     * @param sortingCoding
     * @return
     */
    @Override
    public TSortingInfo findByCode(String sortingCoding) {
        // Unlike the two-argument lookup, deleted or disabled rows also match here.
        List<TSortingInfo> list = newQueryBuilder()
                .where(TSortingInfoDao.Properties.Code.eq(sortingCoding))
                .orderDesc(TSortingInfoDao.Properties.ModifyTime)
                .limit(1)
                .list();
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    @Override
    public TSortingInfo findLineCode(String lineCode) {
        List<TSortingInfo> list = newQueryBuilder()
                .where(TSortingInfoDao.Properties.LineCode.eq(lineCode),
                        TSortingInfoDao.Properties.HasDelete.eq(0),
                        TSortingInfoDao.Properties.HasEnable.eq(1))
                .orderDesc(TSortingInfoDao.Properties.ModifyTime)
                .limit(1)
                .list();
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }
}
