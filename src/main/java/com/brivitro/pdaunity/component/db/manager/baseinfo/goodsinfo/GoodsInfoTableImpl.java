/*
 * Implements the goods table through BaseManagerImpl; its one addition finds a record whose code
 * column equals the given value, with no row limit.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TGoodsInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

@Service
public class GoodsInfoTableImpl extends BaseManagerImpl<TGoodsInfoDao, TGoodsInfo> implements GoodsInfoTable {

    @Override
    public TGoodsInfo findByCode(String code) {
        return queryUnique(newQueryBuilder().where(TGoodsInfoDao.Properties.Code.eq(code)));
    }
}
