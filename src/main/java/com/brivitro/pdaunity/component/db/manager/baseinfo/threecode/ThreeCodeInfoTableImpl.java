/*
 * Implements the lookup and delete keyed by the user_code property through greenDAO query
 * builders; the other table operations are inherited from BaseManagerImpl.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.threecode;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TThreeCodeInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

/**
 * 三段码基础信息实现类
 **/
@Service
public class ThreeCodeInfoTableImpl extends BaseManagerImpl<TThreeCodeInfoDao, TThreeCodeInfo> implements ThreeCodeInfoTable {

    @Override
    public void deleteByCode(String userCode) {
        // Bulk delete of every matching row without detaching cached entities.
        newQueryBuilder().where(TThreeCodeInfoDao.Properties.UserCode.eq(userCode))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public TThreeCodeInfo findByCode(String userCode) {
        // limit(1) keeps at most one row in the result handed to queryUnique.
        return queryUnique(newQueryBuilder().where(TThreeCodeInfoDao.Properties.UserCode.eq(userCode)).limit(1));
    }


    @Override
    public void deleteRepeat() {

    }
}
