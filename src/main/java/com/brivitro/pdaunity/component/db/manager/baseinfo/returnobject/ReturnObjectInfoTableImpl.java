/*
 * Looks up one TReturnObjectInfo by code with a greenDAO query builder; the remaining table
 * operations come from BaseManagerImpl.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.returnobject;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TReturnObjectInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

import org.greenrobot.greendao.query.QueryBuilder;

@Service
public class ReturnObjectInfoTableImpl extends BaseManagerImpl<TReturnObjectInfoDao, TReturnObjectInfo> implements ReturnObjectInfoTable {

    @Override
    public TReturnObjectInfo findByCode(String code) {
        QueryBuilder<TReturnObjectInfo> qb = newQueryBuilder();
        qb.where(TReturnObjectInfoDao.Properties.Code.eq(code));
        // Unlike the bill-code and site-code lookups, this query has no limit(1), so every row
        // with this code is matched.
        return queryUnique(qb);
    }
}
