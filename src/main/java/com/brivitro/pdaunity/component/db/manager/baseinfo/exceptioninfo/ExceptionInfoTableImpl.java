/*
 * Implements the exception-info table by inheriting the generic operations from BaseManagerImpl
 * and adding only the lookup by description.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioninfo;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TExceptionInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

@Service
public class ExceptionInfoTableImpl extends BaseManagerImpl<TExceptionInfoDao, TExceptionInfo> implements ExceptionInfoTable {

    @Override
    public TExceptionInfo findByName(String name) {
        // Matches exceptionDesc, not exceptionCode, and limits the query to one row, so repeated
        // descriptions yield at most one record.
        return queryUnique(newQueryBuilder().where(TExceptionInfoDao.Properties.ExceptionDesc.eq(name)).limit(1));
    }
}
