/*
 * Serves notification messages from greenDAO, ordering each listing by OrgTime newest first and
 * passing paging to the base manager's findAll helper. Read state drives the unread count and
 * unread listing, while OrgTime drives expiry.
 */
package com.brivitro.pdaunity.component.db.manager.notify;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TNotifyMessageDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;
import com.brivitro.pdaunity.component.utils.TimeManager;

import java.util.Calendar;
import java.util.List;

@Service
public class NotifyMessageTableImpl extends BaseManagerImpl<TNotifyMessageDao, TNotifyMessage> implements NotifyMessageTable {

    public void cleanExpire(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeManager.getInstance().getTime());
        // With day 30, anything whose OrgTime is more than thirty calendar days before the
        // TimeManager time is deleted in one SQL statement.
        calendar.add(Calendar.DAY_OF_MONTH, -day);
        newQueryBuilder()
                .where(TNotifyMessageDao.Properties.OrgTime.lt(calendar.getTimeInMillis()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public List<TNotifyMessage> findAll(int pageIndex, int pageSize) {
        return findAll(newQueryBuilder().orderDesc(TNotifyMessageDao.Properties.OrgTime), pageIndex, pageSize);
    }

    @Override
    public TNotifyMessage findByMsgId(String msgId) {
        List<TNotifyMessage> list = newQueryBuilder()
                .where(TNotifyMessageDao.Properties.Id.eq(msgId))
                .limit(1)
                .list();
        // No match yields null instead of an exception.
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    @Override
    public long getNoReadCount() {
        // Counts in the database with a where on Read being false, so no rows are loaded.
        return newQueryBuilder().where(TNotifyMessageDao.Properties.Read.eq(Boolean.FALSE)).count();
    }

    @Override
    public List<TNotifyMessage> findNoRead() {
        // Requests page 1 with size 3 of unread messages, newest first.
        int pageSize = 3;
        return findAll(newQueryBuilder()
                .where(TNotifyMessageDao.Properties.Read.eq(Boolean.FALSE))
                .orderDesc(TNotifyMessageDao.Properties.OrgTime), 1, pageSize);
    }

    @Override
    public List<TNotifyMessage> getTop5() {
        int pageSize = 5;
        return findAll(newQueryBuilder()
                .orderDesc(TNotifyMessageDao.Properties.OrgTime), 1, pageSize);
    }
}
