/*
 * Declares storage for notification messages: single and list saves, age purging, paged and capped
 * listings, lookup by message id and unread counting.
 */
package com.brivitro.pdaunity.component.db.manager.notify;

import java.util.List;

public interface NotifyMessageTable {

    void save(TNotifyMessage notifyMessage);

    void save(List<TNotifyMessage> notifyMessage);

    void cleanExpire(int maxClearDay);

    List<TNotifyMessage> findAll(int pageIndex, int pageSize);

    TNotifyMessage findByMsgId(String msgId);

    List<TNotifyMessage> findNoRead();

    long getNoReadCount();

    List<TNotifyMessage> getTop5();
}
