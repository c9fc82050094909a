/*
 * Looks up transit company records by exact code or exact name using greenDAO query builders.
 * Every other table operation comes from the shared base manager class it extends.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.transitcompany;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TTransitCompanyInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

import org.greenrobot.greendao.query.QueryBuilder;

@Service
public class TransitCompanyTableImpl extends BaseManagerImpl<TTransitCompanyInfoDao, TTransitCompanyInfo> implements TransitCompanyTable {

    @Override
    public TTransitCompanyInfo findByCode(String code) {
        // The eq condition matches the code exactly, and the built query goes to the base class's
        // queryUnique to get one entity.
        QueryBuilder<TTransitCompanyInfo> queryBuilder = newQueryBuilder().where(TTransitCompanyInfoDao.Properties.Code.eq(code));
        return queryUnique(queryBuilder);
    }

    @Override
    public TTransitCompanyInfo findByName(String name) {
        // Same path as findByCode, but it matches the name column.
        QueryBuilder<TTransitCompanyInfo> queryBuilder = newQueryBuilder().where(TTransitCompanyInfoDao.Properties.Name.eq(name));
        return queryUnique(queryBuilder);
    }
}
