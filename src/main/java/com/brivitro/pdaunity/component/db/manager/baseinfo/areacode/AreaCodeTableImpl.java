/*
 * Implements the area code table with greenDAO queries, using the unload port code as each
 * record's code.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.areacode;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TAreaCodeInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;
import com.brivitro.pdaunity.component.utils.DateUtils;

@Service
public class AreaCodeTableImpl extends BaseManagerImpl<TAreaCodeInfoDao, TAreaCodeInfo> implements AreaCodeInfoTable {
    @Override
    public String nextTime() {
        // Returns whatever DateUtils builds for the constant 0L, so the result never depends on
        // the table's contents.
        return DateUtils.getSpecYmdHms(0L);
    }

    @Override
    public void deleteByCode(String code) {
        // Rows are deleted in the database only; cached entities stay attached.
        newQueryBuilder().where(TAreaCodeInfoDao.Properties.UnloadPortCode.eq(code))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public TAreaCodeInfo findByCode(String code) {
        return queryUnique(newQueryBuilder()
                .where(TAreaCodeInfoDao.Properties.UnloadPortCode.eq(code)));
    }
}
