/*
 * Implements the bill table through BaseManagerImpl and adds a lookup by bill code.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.jitxbill;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TJitxBillInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

@Service
public class JitxBillInfoTableImpl extends BaseManagerImpl<TJitxBillInfoDao, TJitxBillInfo> implements JitxBillInfoTable {

    @Override
    public TJitxBillInfo findByBillCode(String code) {
        // Both conditions must hold, so a bill whose stored status is any value other than the
        // text "0" is not found even when its code matches.
        return queryUnique(newQueryBuilder().where(
                TJitxBillInfoDao.Properties.BillCode.eq(code),
                TJitxBillInfoDao.Properties.OrderStatus.eq("0")//等待揽货的订单
        ));
    }
}
