/*
 * Adds code-based deletion and lookup for job bindings on top of the base manager, which supplies
 * the remaining declared operations.
 */
package com.brivitro.pdaunity.component.db.manager.jobbind;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TJobBindInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;
import com.brivitro.pdaunity.component.utils.TextUtils;

@Service
public class JobBindInfoTableImpl extends BaseManagerImpl<TJobBindInfoDao, TJobBindInfo> implements JobBindInfoTable {

    @Override
    public void deleteByCode(String postCode) {
        // Matches the argument against the user code column and deletes every binding with that
        // value in one statement.
        newQueryBuilder()
                .where(TJobBindInfoDao.Properties.UserCode.eq(postCode))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public TJobBindInfo findByCode(String postCode, int scanType, int functionType) {
        // Codes that TextUtils treats as empty return null before any query is built.
        if (TextUtils.isEmpty(postCode)) {
            return null;
        }
        // All three conditions must hold, and limit(1) keeps duplicates from yielding more than
        // one row.
        return queryUnique(newQueryBuilder()
                .where(TJobBindInfoDao.Properties.UserCode.eq(postCode),
                        TJobBindInfoDao.Properties.ScanType.eq(scanType),
                        TJobBindInfoDao.Properties.FunctionType.eq(functionType))
                .limit(1));
    }
}
