/*
 * Implements the air site table with greenDAO queries built by its base class; since the class is
 * concrete, the base class must also supply the interface's insert, save, count and listing
 * methods.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.airsiteinfo;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TAirSiteInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

import java.util.List;

@Service
public class AirSiteInfoTableImpl extends BaseManagerImpl<TAirSiteInfoDao, TAirSiteInfo> implements AirSiteInfoTable {

    @Override
    public String nextCode() {
        return null;
    }

    @Override
    public void deleteByCode(String code) {
        // Rows are removed in the database only; entities already loaded stay attached to the
        // session.
        newQueryBuilder().where(TAirSiteInfoDao.Properties.Code.eq(code))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }


    @Override
    public void deleteRepeat() {

    }

    @Override
    public TAirSiteInfo findByCode(String code) {
        // No ordering is set, so when codes repeat, which match comes first is not fixed; no match
        // gives null.
        List<TAirSiteInfo> modList = newQueryBuilder().where(TAirSiteInfoDao.Properties.Code.eq(code)).list();
        if (modList != null && modList.size() > 0) {
            return modList.get(0);
        }
        return null;
    }

    @Override
    public TAirSiteInfo findEnd() {
        return null;
    }

    @Override
    public TAirSiteInfo findById(long id) {
        return null;
    }
}
