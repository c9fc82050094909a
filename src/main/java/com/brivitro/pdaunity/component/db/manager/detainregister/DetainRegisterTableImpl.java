/*
 * Removes registrations older than a given number of days and lists one scan site's registrations,
 * newest first. Everything else comes from the base manager class.
 */
package com.brivitro.pdaunity.component.db.manager.detainregister;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TDetainRegisterDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;

import java.util.Calendar;
import java.util.List;

@Service
public class DetainRegisterTableImpl extends BaseManagerImpl<TDetainRegisterDao, TDetainRegister> implements DetainRegisterTable {
    @Override
    public void cleanExpire(int time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
        // Steps back `time` days from the time held by TimeManager. With 7 and a current date of
        // the 10th, the cutoff is the 3rd at the same time of day.
        calendar.add(Calendar.DAY_OF_MONTH, - time);
        // scanDate is text, so lt compares strings. This works as a time cutoff only while stored
        // dates and the getSpecYmdHms output share one fixed-width layout.
        newQueryBuilder().where(TDetainRegisterDao.Properties.ScanDate.lt(DateUtils.getSpecYmdHms(calendar.getTimeInMillis()))).buildDelete().executeDeleteWithoutDetachingEntities();
    }


    @Override
    public List<TDetainRegister> findAll(String clientId) {
        // Matches the scan site code, not scanSiteId, and sorts on the scanDate text in descending
        // order.
        return newQueryBuilder().where(TDetainRegisterDao.Properties.ScanSiteCode.eq(clientId)).orderDesc(TDetainRegisterDao.Properties.ScanDate).list();
    }
}
