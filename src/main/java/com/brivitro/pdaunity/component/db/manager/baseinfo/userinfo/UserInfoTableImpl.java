/*
 * Cleans up and queries user records in the bi_user_info table, on top of the base manager's
 * shared operations. deleteRepeat leaves one row per user code. nextTime reads the largest modify
 * time. findByUserCode and search query through greenDAO builders.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.userinfo;

import android.database.Cursor;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TUserInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

@Service
public class UserInfoTableImpl extends BaseManagerImpl<TUserInfoDao, TUserInfo> implements UserInfoTable {


    @Override
    public void deleteRepeat() {
        // This runs first so that rows without a code are gone before grouping. Otherwise all NULL
        // codes would form one group, and one such row would survive.
        execSQL("DELETE FROM bi_user_info WHERE user_code IS NULL");
        // Keeps only the highest _id for each user code. For example, code U1 with rows 3 and 8
        // keeps only row 8.
        execSQL("DELETE FROM bi_user_info WHERE _id NOT IN"
                + " (SELECT max(_id) FROM bi_user_info GROUP BY user_code)");
    }

    @Override
    public long nextTime() {
        Cursor c = null;
        try {
            c = getSession().getDatabase().rawQuery("select  max(modify_time) from bi_user_info", null);
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } catch (Exception e) {
            // A failed query is only printed, and the method then falls through to return 0.
            e.printStackTrace();
        } finally {
            if (c != null) {
                // The cursor is closed on every path. The null check covers the case where
                // rawQuery threw before it was assigned.
                c.close();
            }
        }
        return 0;
    }

    @Override
    public TUserInfo findByUserCode(String userCode) {
        QueryBuilder<TUserInfo> queryBuilder = newQueryBuilder().where(TUserInfoDao.Properties.UserCode.eq(userCode))
                .limit(1);
        return queryUnique(queryBuilder);
    }

    @Override
    public List<TUserInfo> search(int currentPage, int pageSize, String param) {
        // Matches param anywhere in the user code or in the user name. Any % or _ inside param
        // also acts as a LIKE wildcard.
        QueryBuilder<TUserInfo> queryBuilder = newQueryBuilder().whereOr(TUserInfoDao.Properties.UserCode.like("%" + param + "%"),
                TUserInfoDao.Properties.UserName.like("%" + param + "%"));
        return findAll(queryBuilder, currentPage, pageSize);
    }
}
