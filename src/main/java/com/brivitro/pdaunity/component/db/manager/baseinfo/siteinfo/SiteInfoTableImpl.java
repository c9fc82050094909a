/*
 * Manages TSiteInfo rows in bi_site_info, adding raw SQL that reads the newest modify time and
 * removes null-code, deleted and superseded rows, along with lookup and delete by code.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo;

import android.database.Cursor;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TSiteInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

@Service
public class SiteInfoTableImpl extends BaseManagerImpl<TSiteInfoDao, TSiteInfo> implements SiteInfoTable {

    @Override
    public long nextTime() {
        // A max() aggregate returns a single row even for an empty table, so the column value is
        // read from that first row.
        String sql = "select  max(modify_time) from bi_site_info";
        Cursor cursor = getSession().getDatabase().rawQuery(sql, null);
        try {
            if (!cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    @Override
    public void deleteRepeat() {
        // Removing null-code rows first keeps the GROUP BY code pass below from keeping one row
        // for the NULL group.
        execSQL("DELETE FROM bi_site_info WHERE code IS NULL");
        // Drops every row whose code also has a deleted row, as long as its _id is at or below the
        // newest deleted _id of that code.
        execSQL("DELETE FROM bi_site_info WHERE code IN (SELECT code FROM bi_site_info WHERE has_delete = 1) and _id <= (SELECT max(d._id) FROM bi_site_info d WHERE d.has_delete = 1 AND d.code = bi_site_info.code)");
        // Keeps only the highest _id per code; for code A with rows 3 (active), 5 (has_delete 1)
        // and 8 (active), the step above drops 3 and 5, and this one leaves 8.
        execSQL("DELETE FROM bi_site_info WHERE _id NOT IN (SELECT max(_id) FROM bi_site_info GROUP BY code)");
    }

    @Override
    public void deleteByCode(String code) {
        // The delete runs in SQL without detaching entities, so objects already loaded for this
        // code stay in the session's identity scope.
        DeleteQuery<TSiteInfo> bd = newQueryBuilder().where(TSiteInfoDao.Properties.Code.eq(code)).buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
    }

    @Override
    public TSiteInfo findByCode(String code) {
        QueryBuilder<TSiteInfo> qb = newQueryBuilder();
        qb.where(TSiteInfoDao.Properties.Code.eq(code));
        // limit(1) caps the query at one row when deleteRepeat has not yet removed duplicate
        // codes.
        return queryUnique(qb.limit(1));
    }
}
