/*
 * Implements the added-service store on table bi_added_service_info, mixing greenDAO query
 * builders with raw SQL. Raw statements read the maximum code and offset, and prune rows by end
 * date, duplicates and type. Builder-based methods look up or delete rows by code and type, and
 * builder deletes run in the database without detaching loaded entities from the session.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice;

import android.database.Cursor;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TAddedServiceInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

@Service
public class AddedServiceInfoTableImpl extends BaseManagerImpl<TAddedServiceInfoDao, TAddedServiceInfo> implements AddedServiceInfoTable {

    @Override
    public String nextCode() {
        String returnCode = "0";
        // Returns the raw maximum of the code column as text, not an incremented value. The cursor
        // is closed in finally even if reading throws.
        String sql = String.format("select  max(%s) from %s", TAddedServiceInfoDao.Properties.Code.columnName, "bi_added_service_info");
        Cursor cursor = rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                returnCode = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        return returnCode;
    }

    // 删除已过期（结束时间不晚于今天）的数据
    @Override
    public void deleteExpire() {
        // date('now') is the current UTC date. Rows whose end_time SQLite cannot parse as a date
        // give NULL and are kept.
        execSQL("DELETE FROM bi_added_service_info WHERE date('now') >= date(end_time)");
    }

    // 去重：删除无唯一编号的数据、同一编号同一类型中非最新的数据以及类型为负数的数据
    @Override
    public void deleteRepeat() {
        execSQL("DELETE FROM bi_added_service_info WHERE unique_code IS NULL");
        // For each code and abs_type pair, only the row with the highest offset is kept. For
        // example, offsets 10 and 12 for one pair leave only 12.
        execSQL("delete from bi_added_service_info  where offset not in (select max(offset) from bi_added_service_info as b group by b.code,b.abs_type) ");
        // This runs after grouping, so a group whose surviving row has a negative type ends up
        // with no rows.
        execSQL("delete from bi_added_service_info  where type < 0");
    }

    @Override
    public TAddedServiceInfo findById(long _id) {
        return super.findByKey(_id);
    }

    @Override
    public TAddedServiceInfo findEnd() {
        QueryBuilder<TAddedServiceInfo> queryBuilder = newQueryBuilder();
        // Descending _id makes the row with the largest key the first candidate.
        queryBuilder.orderDesc(TAddedServiceInfoDao.Properties._id);
        return queryUnique(queryBuilder);
    }

    @Override
    public long findLastId() {
        long offset = 0;
        String sql = "select max(offset) from bi_added_service_info";
        Cursor cursor = getSession().getDatabase().rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                // offset stays 0 when no row is read.
                offset = cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        return offset;
    }

    // 执行删除 该运单号下对应类型的数据
    @Override
    public void deleteByType(String code, int type) {
        QueryBuilder<TAddedServiceInfo> queryBuilder = newQueryBuilder();
        queryBuilder.where(TAddedServiceInfoDao.Properties.Code.eq(code),
                TAddedServiceInfoDao.Properties.Type.eq(type));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // 执行删除 类型等于 type 的全部数据
    @Override
    public void deleteNopointType(int type) {
        QueryBuilder<TAddedServiceInfo> queryBuilder = newQueryBuilder();
        queryBuilder.where(TAddedServiceInfoDao.Properties.Type.eq(type));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public TAddedServiceInfo findByType(String code, int type) {
        QueryBuilder<TAddedServiceInfo> queryBuilder = newQueryBuilder();
        queryBuilder.where(TAddedServiceInfoDao.Properties.Code.eq(code),
                TAddedServiceInfoDao.Properties.Type.eq(type));
        return queryUnique(queryBuilder);
    }

    @Override
    public TAddedServiceInfo findByCode(String code) {
        QueryBuilder<TAddedServiceInfo> queryBuilder = newQueryBuilder();
        queryBuilder.where(TAddedServiceInfoDao.Properties.Code.eq(code));
        // limit(1) picks one of several rows that share the code, in no defined order.
        queryBuilder.limit(1);
        return queryUnique(queryBuilder);
    }

    @Override
    public List<TAddedServiceInfo> findInfoByCode(String code) {
        QueryBuilder<TAddedServiceInfo> queryBuilder = newQueryBuilder();
        queryBuilder.where(TAddedServiceInfoDao.Properties.Code.eq(code));
        return queryBuilder.list();
    }

    @Override
    public TAddedServiceInfo findByCodeOrderDesc(String code) {
        QueryBuilder<TAddedServiceInfo> builder = newQueryBuilder();
        builder.where(TAddedServiceInfoDao.Properties.Code.eq(code));
        // endTime is a String, so descending order is text order. That matches date order only for
        // fixed-width formats.
        builder.orderDesc(TAddedServiceInfoDao.Properties.EndTime);
        builder.limit(1);
        return queryUnique(builder);
    }
}
