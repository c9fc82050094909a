/*
 * Looks up one TNoPointInfo by bill code with a greenDAO query builder; the other table operations
 * come from the inherited BaseManagerImpl.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.nopointinfo;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TNoPointInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

import org.greenrobot.greendao.query.QueryBuilder;

@Service
public class NoPointInfoTableImpl extends BaseManagerImpl<TNoPointInfoDao, TNoPointInfo> implements NoPointInfoTable {

    @Override
    public TNoPointInfo findByCode(String billCode) {
        QueryBuilder<TNoPointInfo> qb = newQueryBuilder();
        //添加一个查询条件，里边的参数即列名和参数
        qb.where(TNoPointInfoDao.Properties.BillCode.eq(billCode));
        // limit(1) caps the query at one row even when several rows share the same bill code.
        return queryUnique(qb.limit(1));
    }
}
