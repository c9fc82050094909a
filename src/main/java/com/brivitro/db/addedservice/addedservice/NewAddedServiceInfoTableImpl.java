/*
 * Implements the table over a greenDAO base manager. It uses raw SQL through rawQuery and execSQL
 * for aggregates and bulk deletes, and query builders for lookups and typed deletes on
 * bi_added_service_info. Lookups that expect one row go through queryUnique, and list queries
 * return every match.
 */
package com.brivitro.db.addedservice.addedservice;

import android.database.Cursor;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.db.addedservice.dao.TNewAddedServiceInfoDao;
import com.brivitro.db.addedservice.manager.SecondBaseManagerImpl;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

@Service
public class NewAddedServiceInfoTableImpl extends SecondBaseManagerImpl<TNewAddedServiceInfoDao, TNewAddedServiceInfo>
        implements NewAddedServiceInfoTable {


    /**
     * An aggregate query returns one row even on an empty table, holding NULL, so the "0" branch
     * only covers a cursor without rows; max over a text column compares lexically, so "9" beats
     * "10".
     */
    public String nextCode() {
        String sql = String.format("select  max(%s) from %s", TNewAddedServiceInfoDao.Properties.Code.columnName, "bi_added_service_info");
        Cursor cursor = rawQuery(sql, null);
        try {
            if (!cursor.moveToFirst()) {
                return "0";
            }

            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * 删除截止时间已过的数据
     */
    public void deleteExpire() {
        // date('now') is in UTC, so a row ending today is already removed; an end_time SQLite
        // cannot parse gives NULL, and that row stays.
        String sql = "DELETE FROM bi_added_service_info WHERE date('now') >= date(end_time)";
        execSQL(sql);
    }

    public void deleteRepeat() {
        // Removing rows without a unique code first keeps them out of the grouping below.
        String sql = "DELETE FROM bi_added_service_info WHERE unique_code IS NULL";
        execSQL(sql);
        StringBuilder sb = new StringBuilder();
        sb.append("delete ");
        sb.append("from");
        sb.append(" bi_added_service_info ");
        sb.append(" where");
        sb.append(" _id ");
        sb.append("not in ");
        // SQLite takes the bare _id from the row holding max(offset), so each (code, abs_type)
        // pair keeps only that row: offsets 5 and 9 for one pair leave the row with 9.
        sb.append("(select _id from (select _id, max(offset) from bi_added_service_info group by code,abs_type)) ");
        execSQL(sb.toString());

        String deleteErrorType = "delete from bi_added_service_info  where type < 0";
        execSQL(deleteErrorType);
    }

    @Override
    public TNewAddedServiceInfo findById(long id) {
        return (TNewAddedServiceInfo) findByKey(id);
    }

    /**
     * 按 _id 倒序查询最后一条记录
     */
    @Override
    public TNewAddedServiceInfo findEnd() {
        QueryBuilder<TNewAddedServiceInfo> qb = newQueryBuilder().orderDesc(TNewAddedServiceInfoDao.Properties._id);
        return queryUnique(qb);
    }

    @Override
    public long findLastId() {
        // Returns the largest offset, not the largest _id.
        String sql = "select max(offset) from bi_added_service_info";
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
    public void deleteByType(String code, int type) {
        // Deleted entities stay in greenDAO's identity scope, so cached objects remain attached
        // until detachAll.
        newQueryBuilder().where(TNewAddedServiceInfoDao.Properties.Code.eq(code),
                TNewAddedServiceInfoDao.Properties.Type.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteNopointType(int type) {
        newQueryBuilder().where(TNewAddedServiceInfoDao.Properties.Type.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public TNewAddedServiceInfo findByType(String code, int type) {
        return queryUnique(newQueryBuilder().where(TNewAddedServiceInfoDao.Properties.Code.eq(code), TNewAddedServiceInfoDao.Properties.Type.eq(type)));
    }

    @Override
    public TNewAddedServiceInfo findByCode(String code) {
        return queryUnique(newQueryBuilder().where(TNewAddedServiceInfoDao.Properties.Code.eq(code)).limit(1));
    }

    @Override
    public List<TNewAddedServiceInfo> findInfoByCode(String code) {
        return newQueryBuilder().where(TNewAddedServiceInfoDao.Properties.Code.eq(code)).list();
    }

    @Override
    public TNewAddedServiceInfo findByCodeOrderDesc(String code) {
        // end_time is ordered as text, so the latest end comes first only when the stored strings
        // sort in time order.
        return queryUnique(newQueryBuilder().where(TNewAddedServiceInfoDao.Properties.Code.eq(code)).orderDesc(TNewAddedServiceInfoDao.Properties.EndTime).limit(1));
    }
}
