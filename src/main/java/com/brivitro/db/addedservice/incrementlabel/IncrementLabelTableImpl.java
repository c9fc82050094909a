/*
 * Keeps the label table in the second database pruned and queryable, using raw SQL for pruning and
 * aggregates and greenDAO query builders for single-row lookups. The DAO comes from the base class
 * constructor, and raw statements run on the session's database.
 */
package com.brivitro.db.addedservice.incrementlabel;

import android.database.Cursor;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.db.addedservice.dao.TIncrementLabelInfoDao;
import com.brivitro.db.addedservice.manager.SecondBaseManagerImpl;
import com.brivitro.pdaunity.component.utils.DateUtils;

@Service
public class IncrementLabelTableImpl extends SecondBaseManagerImpl<TIncrementLabelInfoDao, TIncrementLabelInfo> implements IncrementLabelTable {

    @Override
    public void deleteExpire() {
        // Both sides are reduced to a calendar day by SQLite date(); if the formatted string is
        // not one date() can parse, the comparison is NULL and nothing is deleted. The
        // one-argument execSQL runs the text without formatting it again.
        String sql = "DELETE FROM bi_increment_label_info WHERE date('%s') > date(gmt_create)";
        execSQL(String.format(sql, DateUtils.getBirthAtTime(DateUtils.getTimeByDay(15))));
    }

    @Override
    public void deleteRepeat() {
        execSQL("delete from bi_increment_label_info where service_point_code is null");
        // Null codes go first so none survive as a group; for each bill_code and
        // service_point_code pair SQLite takes the bare _id from the max(offset) row, so offsets 3
        // and 7 for one pair leave only the 7 row.
        execSQL("delete from bi_increment_label_info where _id not in(select _id from (select _id, max(offset) from bi_increment_label_info group by bill_code,service_point_code))");
    }

    @Override
    public TIncrementLabelInfo findById(long id) {
        // queryUnique applies offset 0 and limit 1 and returns null when nothing matches.
        return queryUnique(newQueryBuilder().where(TIncrementLabelInfoDao.Properties._id.eq(id)).limit(1));
    }

    @Override
    public long findLastId() {
        Cursor cursor = getSession().getDatabase().rawQuery("select max(offset) from bi_increment_label_info", null);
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
    public TIncrementLabelInfo findByCode(String billCode) {
        return queryUnique(newQueryBuilder().where(TIncrementLabelInfoDao.Properties.BillCode.eq(billCode)).limit(1));
    }

    @Override
    public void findPriority(String servicePointCode) {
        // The code is put between single quotes by String.format, so P1 yields where
        // lable.service_point_code='P1' group by point.service_point_code.
        String sql = "%s'%s' %s";
        String format = String.format(sql,
                "select lable.service_point_code,min(point.priority) as priority " +
                        "from bi_increment_label_info as lable " +
                        "left join bi_remind_point_info as point " +
                        "on lable.service_point_code=point.service_point_code " +
                        "where lable.service_point_code=",
                servicePointCode, "group by point.service_point_code");


        Cursor cursor = getSession().getDatabase().rawQuery(format, null);
        try {
            if (cursor.moveToFirst()) {
                String pointCode = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
    }
}
