/*
 * Builds greenDAO queries on the receipt DAO's properties, while insert, delete and query
 * construction come from the inherited base manager; each method here adds one where clause for
 * site, code or upload age.
 */
package com.brivitro.pdaunity.component.db.manager.expressreceipt;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TExpressReceiptDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;
import com.brivitro.pdaunity.component.utils.TimeManager;

import java.util.Calendar;
import java.util.List;

@Service
public class ExpressReceiptTableImpl extends BaseManagerImpl<TExpressReceiptDao, TExpressReceipt> implements ExpressReceiptTable {

    @Override
    public List<TExpressReceipt> findAll(String scanSiteCode) {
        // Keeps only rows with this scan site code and orders them newest upload first.
        return newQueryBuilder()
                .where(TExpressReceiptDao.Properties.ScanSiteCode.eq(scanSiteCode))
                .orderDesc(TExpressReceiptDao.Properties.UploadTime)
                .list();
    }

    @Override
    public void deleteByCode(String goodsCode) {
        // Runs one SQL delete for every row with this goods code, without detaching entities
        // already loaded into the session.
        newQueryBuilder()
                .where(TExpressReceiptDao.Properties.GoodsCode.eq(goodsCode))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public TExpressReceipt findByCode(String goodsCode) {
        // limit(1) caps the query at one row, so duplicate goods codes cannot produce several
        // results.
        return queryUnique(newQueryBuilder().where(TExpressReceiptDao.Properties.GoodsCode.eq(goodsCode)).limit(1));
    }

    public void cleanExpire(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
        // With day 7 and a current time of the 10th at noon, the cutoff becomes the 3rd at noon,
        // and only rows uploaded strictly before it are deleted.
        calendar.add(Calendar.DAY_OF_MONTH, -day);
        newQueryBuilder()
                .where(TExpressReceiptDao.Properties.UploadTime.lt(calendar.getTimeInMillis()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
