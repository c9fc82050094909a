/*
 * Contract for the reminder point table: duplicate cleanup, lookups by row id or service point
 * code, the reminder for a bill in a given flow, and generic persistence and paging.
 */
package com.brivitro.db.addedservice.remindpoint;

import java.util.List;

public interface RemindPointInfoTable {
    public void deleteRepeat();
    public TRemindPointInfo findById(long id);
    /**
     * Returns null when no point applies to the bill and flow.
     */
    public TRemindPointInfo findInfoByCode(String billCode, String flow);
    public TRemindPointInfo findByCode(String servicePointCode);
    public void insert(TRemindPointInfo labelInfo);
    public void insertInTx(Iterable<TRemindPointInfo> iterable);
    public void save(TRemindPointInfo labelInfo);
    public void delete(TRemindPointInfo labelInfo);
    public void update(TRemindPointInfo labelInfo);
    public void deleteAll();
    public long count();
    public void detachAll();
    public List<TRemindPointInfo> findAll();
    public List<TRemindPointInfo> findAll(int pageNo, int pageSize);
}
