/*
 * Backs yellow bill storage with greenDAO queries on the bill DAO, where each lookup and delete
 * here keys on the yellow bill code column and the expiry purge keys on upload time. Insert, plain
 * delete and query construction come from the base manager.
 */
package com.brivitro.pdaunity.component.db.manager.misdeed;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TYellowBillDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;
import com.brivitro.pdaunity.component.utils.TimeManager;

import java.util.Calendar;
import java.util.List;

@Service
public class YellowBillTableImpl extends BaseManagerImpl<TYellowBillDao, TYellowBill> implements YellowBillTable {

    @Override
    public List<TYellowBill> findAll(String yellowBillCode) {
        // Matches the argument against the yellow bill code column, newest upload first.
        return newQueryBuilder()
                .where(TYellowBillDao.Properties.YellowBillCode.eq(yellowBillCode))
                .orderDesc(TYellowBillDao.Properties.UploadTime)
                .list();
    }

    @Override
    public void deleteByCode(String yellowBillCode) {
        newQueryBuilder()
                .where(TYellowBillDao.Properties.YellowBillCode.eq(yellowBillCode))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public TYellowBill findByCode(String yellowBillCode) {
        return queryUnique(newQueryBuilder().where(TYellowBillDao.Properties.YellowBillCode.eq(yellowBillCode)).limit(1));
    }

    public void cleanExpire(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
        // A day of 0 makes the cutoff the current time; rows with a null upload time fail the
        // comparison and stay.
        calendar.add(Calendar.DAY_OF_MONTH, -day);
        newQueryBuilder()
                .where(TYellowBillDao.Properties.UploadTime.lt(calendar.getTimeInMillis()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
