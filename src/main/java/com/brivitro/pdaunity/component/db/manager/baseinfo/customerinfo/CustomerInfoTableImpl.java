/*
 * Implements the customer table with greenDAO queries. Raw SQL on bi_customer_info finds the
 * latest modification time and removes duplicate codes. Search wraps its text for a LIKE match and
 * hands paging to the base class's findAll.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo;

import android.database.Cursor;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TCustomerInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

@Service
public class CustomerInfoTableImpl extends BaseManagerImpl<TCustomerInfoDao, TCustomerInfo> implements CustomerInfoTable {

    @Override
    public String getLastModifyTime() {
        String sql = "select max(modify_time) from bi_customer_info";
        Cursor cursor = getSession().getDatabase().rawQuery(sql, null);
        try {
            // An aggregate always returns a row, so this fallback runs only if the query yields no
            // row; on an empty table, getString returns the NULL max as null.
            if (!cursor.moveToFirst()) {      // Move to first item
                return "1970-01-01 00:00:00";
            }
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }

    @Override
    public void deleteRepeat() {
        // Null codes are removed first because GROUP BY puts all NULLs into one group, which would
        // otherwise keep one row without a code.
        String sql1 = "DELETE FROM bi_customer_info WHERE customer_code IS NULL";
        execSQL(sql1);

        // Keeps one _id per customer_code, and SQLite picks that row freely: ids 1 and 2 with code
        // A and id 3 with code B leave 3 and one of 1 or 2.
        String sql2 = "DELETE FROM bi_customer_info WHERE _id NOT IN (SELECT _id FROM bi_customer_info GROUP BY customer_code)";
        execSQL(sql2);
    }

    @Override
    public void deleteByCode(String code) {
        newQueryBuilder().where(TCustomerInfoDao.Properties.CustomerCode.eq(code))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteById(String id) {
        newQueryBuilder().where(TCustomerInfoDao.Properties.Id.eq(id))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public TCustomerInfo findByCode(String code) {
        return queryUnique(newQueryBuilder()
                .where(TCustomerInfoDao.Properties.CustomerCode.eq(code))
                .limit(1));
    }

    @Override
    public TCustomerInfo findById(String id) {
        return queryUnique(newQueryBuilder()
                .where(TCustomerInfoDao.Properties.Id.eq(id))
                .limit(1));
    }

    @Override
    public List<TCustomerInfo> search(int pageIndex, int pageSize, String iStr) {
        // A null iStr becomes "%null%", and any % or _ in the input acts as a LIKE wildcard.
        String searchStr = "%" + iStr + "%";
        QueryBuilder<TCustomerInfo> queryBuilder = newQueryBuilder()
                .whereOr(TCustomerInfoDao.Properties.Id.like(searchStr)
                        , TCustomerInfoDao.Properties.CustomerName.like(searchStr));

        return findAll(queryBuilder, pageIndex, pageSize);
    }

}
