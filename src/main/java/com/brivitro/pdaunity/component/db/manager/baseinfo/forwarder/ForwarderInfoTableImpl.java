/*
 * Implements the forwarder table on top of BaseManagerImpl, adding only a lookup on the code
 * column.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.forwarder;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TForwarderInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

@Service
public class ForwarderInfoTableImpl extends BaseManagerImpl<TForwarderInfoDao, TForwarderInfo> implements ForwarderInfoTable {

    @Override
    public TForwarderInfo findByCode(String code) {
        // Exact match on the code column with no row limit, unlike the description lookup for
        // exceptions.
        return queryUnique(newQueryBuilder().where(TForwarderInfoDao.Properties.Code.eq(code)));
    }
}
