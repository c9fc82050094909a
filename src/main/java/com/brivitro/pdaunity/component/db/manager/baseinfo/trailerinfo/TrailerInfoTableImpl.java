/*
 * Backs the trailer table with raw SQL and greenDAO queries on bi_trailer_info. nextTime reads the
 * newest modify_time; deleteRepeat first removes, per trailer_code, every row at or below that
 * code's highest logically deleted _id, then keeps only the highest _id per trailer_code; code and
 * name lookups return one row that is in use and not deleted.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.trailerinfo;

import android.database.Cursor;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TTrailerInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

/**
 * Description: 尾货信息
 */
@Service
public class TrailerInfoTableImpl extends BaseManagerImpl<TTrailerInfoDao, TTrailerInfo> implements TrailerInfoTable {

    @Override
    public long nextTime() {
        // Same max(modify_time) read as for sorting info; the finally block closes the cursor on
        // every path.
        Cursor cursor = getSession().getDatabase().rawQuery("select max(modify_time) from bi_trailer_info", null);
        try {
            if (!cursor.moveToFirst()) {
                return 0L;
            }
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * 剔除重复数据
     */
    @Override
    public void deleteRepeat() {
        //1.先判断被删除的数据是否有整组数据
        execSQL("DELETE FROM bi_trailer_info WHERE trailer_code" +
                " IN " + "(SELECT trailer_code FROM bi_trailer_info WHERE has_delete = 1)" +
                " and _id <= (SELECT max(d._id) FROM bi_trailer_info d WHERE d.has_delete = 1" +
                " AND d.trailer_code = bi_trailer_info.trailer_code)");
        //2.根据相同数据中最新的_id进行删除
        execSQL("DELETE FROM bi_trailer_info WHERE _id NOT IN (SELECT max(_id) FROM bi_trailer_info GROUP BY trailer_code)");
    }

    /**
     * 根据尾货编码查询
     *
     * @param code
     * @return
     */
    @Override
    public TTrailerInfo findByCode(String code) {
        // Example: rows for code T with has_used 1 and has_delete 0 match, while a row for T with
        // has_delete 1 is skipped; limit(1) caps the result at one row.
        return queryUnique(newQueryBuilder().where(
                TTrailerInfoDao.Properties.TrailerCode.eq(code),
                TTrailerInfoDao.Properties.HasUsed.eq("1"),
                TTrailerInfoDao.Properties.HasDelete.eq("0"))
                .limit(1));
    }

    /**
     * 根据尾货名称查询
     *
     * @param name
     * @return
     */
    @Override
    public TTrailerInfo findByName(String name) {
        return queryUnique(newQueryBuilder().where(
                TTrailerInfoDao.Properties.TrailerName.eq(name),
                TTrailerInfoDao.Properties.HasUsed.eq("1"),
                TTrailerInfoDao.Properties.HasDelete.eq("0"))
                .limit(1));
    }
}
