/*
 * Implements the exception entry table with greenDAO queries; lookups filter on the code column,
 * and the image check also filters on content.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioncommon;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TExceptionCommonDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

import java.util.List;

@Service
public class ExceptionCommonTableImpl extends BaseManagerImpl<TExceptionCommonDao, TExceptionCommon> implements ExceptionCommonTable {

    @Override
    public List<TExceptionCommon> findByCode(String code) {
        return newQueryBuilder()
                .where(TExceptionCommonDao.Properties.Code.eq(code))
                .list();
    }

    @Override
    public boolean needImage(String code, String content) {
        // The two conditions are joined with AND, and at most one row is read.
        List<TExceptionCommon> records = newQueryBuilder()
                        .where(TExceptionCommonDao.Properties.Code.eq(code)
                            , TExceptionCommonDao.Properties.Content.eq(content))
                        .limit(1).list();
        if (records != null && records.size() != 0) {
            // Only a need-image value of exactly 1 counts as true; any other value, like finding
            // no matching row, gives false.
            return records.get(0).getNeedImage() == 1;
        }
        return false;
    }

    @Override
    public TExceptionCommon findByCodeAndContent(String code, String content) {
        return null;
    }
}
