/*
 * Implements the user table with raw SQL for cleanup and for the latest update time, plus lookups
 * that each filter on enable = 1.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo;

import android.database.Cursor;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TNewUserInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

import java.util.List;

@Service
public class NewUserInfoTableImpl extends BaseManagerImpl<TNewUserInfoDao, TNewUserInfo>
        implements NewUserInfoTable {

    @Override
    public void deleteRepeat() {
        // Null codes go first, since GROUP BY puts them all in one group and the next step would
        // keep one of them.
        execSQL("DELETE FROM bi_user_info_new WHERE user_code IS NULL");
        // Keeps the highest _id per user code; ids 3 and 7 for code A leave only 7.
        execSQL("DELETE FROM bi_user_info_new WHERE _id NOT IN (SELECT max(_id) FROM bi_user_info_new GROUP BY user_code)");
        // Running after deduplication means a code whose newest row is disabled loses all its
        // rows.
        execSQL("DELETE FROM bi_user_info_new WHERE enable = 0");
    }

    @Override
    public String nextTime() {
        Cursor cursor = null;
        try {
            cursor = getSession().getDatabase().rawQuery("select  max(update_time) from bi_user_info_new", null);
            String time = "1949-10-01 00:00:00";
            // An empty table still yields one row holding NULL, so the NULL check sends it, like a
            // thrown query, to the fixed fallback.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                time = cursor.getString(0);
            }
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "1949-10-01 00:00:00";
    }

    @Override
    public TNewUserInfo findByUserCode(String code) {
        return queryUnique(newQueryBuilder().where(TNewUserInfoDao.Properties.UserCode.eq(code),
TNewUserInfoDao.Properties.Enable.eq(1)).limit(1));
    }

    @Override
    public List<TNewUserInfo> search(int current, int size, String query) {
        // Either substring match, combined with enable = 1, then paged by the inherited findAll.
        return findAll(newQueryBuilder().whereOr(
TNewUserInfoDao.Properties.UserCode.like("%" + query + "%"),
TNewUserInfoDao.Properties.UserName.like("%" + query + "%")
        ).where(TNewUserInfoDao.Properties.Enable.eq(1)), current, size);

    }

    @Override
    public long getCountByEnable() {
        return newQueryBuilder().where(TNewUserInfoDao.Properties.Enable.eq(1)).count();
    }
}
