/*
 * Implements the scan-timing table on BaseManagerImpl: lookup returns at most one recent record
 * for a car code and scan type, and cleanup deletes records older than a given number of days.
 */
package com.brivitro.pdaunity.component.db.manager.performance;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TPerformanceInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;

import java.util.Calendar;

@Service
public class PerformanceTableImpl extends BaseManagerImpl<TPerformanceInfoDao, TPerformanceInfo> implements PerformanceTable {

    
    @Override
    public TPerformanceInfo getBindTimeByCarcode(String carCode, int scanType) {
        // Records bound before the cutoff from DateUtils.getBeforeTimeByHour(2) fail the ge
        // filter, so stale scans never match.
        long endDate = DateUtils.getBeforeTimeByHour(2);
        // The where clauses are ANDed; with limit(1), unique() yields one row, or null when none
        // match.
        return newQueryBuilder().
                where(TPerformanceInfoDao.Properties.BindTime.ge(endDate)).
                where(TPerformanceInfoDao.Properties.CarCode.eq(carCode)).
                where(TPerformanceInfoDao.Properties.ScanType.eq(scanType)).
                limit(1).unique();
    }


    @Override
    public void cleanExpire(int expire) {
        Calendar calendar = Calendar.getInstance();
        // The cutoff starts from TimeManager's time rather than the device clock, then steps back
        // expire days; for example, expire 7 deletes each record whose BindTime is strictly
        // earlier than seven days before that time.
        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
        calendar.add(Calendar.DATE, -expire);
        newQueryBuilder().where(TPerformanceInfoDao.Properties.BindTime.lt(calendar.getTimeInMillis())).
                buildDelete().executeDeleteWithoutDetachingEntities();
    }

}
