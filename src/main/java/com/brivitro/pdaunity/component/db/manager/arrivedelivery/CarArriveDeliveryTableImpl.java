/*
 * Implements the scan-record store with greenDAO queries from the base manager. Each time-based
 * method filters scanTime against day boundaries taken from DateUtils, and list queries return
 * newest first.
 */
package com.brivitro.pdaunity.component.db.manager.arrivedelivery;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TCarArriveDeliveryDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;
import com.brivitro.pdaunity.component.utils.DateUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

@Service
public class CarArriveDeliveryTableImpl extends BaseManagerImpl<TCarArriveDeliveryDao, TCarArriveDelivery> implements CarArriveDeliveryTable {


    @Override
    public void cleanExpire(int day) {
        QueryBuilder<TCarArriveDelivery> queryBuilder = newQueryBuilder();
        // Rows whose scanTime is strictly before the start time for -day are deleted. The delete
        // bypasses the session cache, so entities already loaded stay attached.
        long dayStartTime = DateUtils.getDayStartTime(-day);
        queryBuilder.where(TCarArriveDeliveryDao.Properties.ScanTime.lt(dayStartTime));
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public TCarArriveDelivery findById(Long id) {
        return findByKey(id);
    }

    @Override
    public List<TCarArriveDelivery> findTodayList() {
        QueryBuilder<TCarArriveDelivery> queryBuilder = newQueryBuilder();
        long todayStartTime = DateUtils.getTodayStartTime();
        // Only a lower bound is applied, so any record stamped at or after today's start is
        // returned.
        queryBuilder.where(TCarArriveDeliveryDao.Properties.ScanTime.ge(todayStartTime));
        queryBuilder.orderDesc(TCarArriveDeliveryDao.Properties.ScanTime);
        return queryBuilder.list();
    }

    @Override
    public List<TCarArriveDelivery> findOneDayList(int offsetDay) {
        QueryBuilder<TCarArriveDelivery> queryBuilder = newQueryBuilder();
        long dayStartTime = DateUtils.getDayStartTime(-offsetDay);
        long dayEndTime = DateUtils.getDayEndTime(-offsetDay);
        // This is a half-open range, with start inclusive and end exclusive, and both bounds use
        // the same negated offset. For example, offset 1 asks DateUtils for day -1.
        queryBuilder.where(TCarArriveDeliveryDao.Properties.ScanTime.ge(dayStartTime), TCarArriveDeliveryDao.Properties.ScanTime.lt(dayEndTime));
        queryBuilder.orderDesc(TCarArriveDeliveryDao.Properties.ScanTime);
        return queryBuilder.list();
    }

    @Override
    public TCarArriveDelivery find(String lastSiteCode, long time) {
        QueryBuilder<TCarArriveDelivery> queryBuilder = newQueryBuilder();
        // Both conditions are ANDed and use exact equality, so time must equal the stored scanTime
        // in the unit it was saved with.
        queryBuilder.where(
                TCarArriveDeliveryDao.Properties.ScanTime.eq(time),
                TCarArriveDeliveryDao.Properties.LastSiteCode.eq(lastSiteCode));
        return queryUnique(queryBuilder);
    }

}
