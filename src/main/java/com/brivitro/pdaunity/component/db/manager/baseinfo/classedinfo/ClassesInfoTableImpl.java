/*
 * Implements the class table with greenDAO queries, plus one raw SQL query that reads the largest
 * modify_time in bi_classes_info.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo;

import android.database.Cursor;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TClassesInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

@Service
public class ClassesInfoTableImpl extends BaseManagerImpl<TClassesInfoDao, TClassesInfo> implements ClassesInfoTable {

    @Override
    public long nextTime() {
        // max() without GROUP BY always yields exactly one row, so moveToFirst succeeds even on an
        // empty table; the aggregate is then NULL, which Android's getLong returns as 0.
        String sql = "select  max(modify_time) from bi_classes_info";
        Cursor cursor = getSession().getDatabase().rawQuery(sql, null);
        try {
            if (!cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getLong(0);
        } finally {
            // Closing in finally releases the cursor on both return paths and when an exception is
            // thrown.
            cursor.close();
        }
    }

    @Override
    public void deleteRepeat() {
    }

    @Override
    public void deleteByCode(String code) {
        newQueryBuilder().where(TClassesInfoDao.Properties.Code.eq(code))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public TClassesInfo findByCode(String code) {
        return queryUnique(newQueryBuilder().where(TClassesInfoDao.Properties.Code.eq(code)));
    }
}
