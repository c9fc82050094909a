/*
 * Contract for the label table: cleanup of expired and duplicate rows, lookups by row id or bill
 * code, the highest stored offset, and the generic persistence and paging calls the base manager
 * supplies.
 */
package com.brivitro.db.addedservice.incrementlabel;

import java.util.List;

public interface IncrementLabelTable {

    public void deleteExpire();
    public void deleteRepeat();
    public TIncrementLabelInfo findById(long id);
    /**
     * Returns the largest offset stored, or 0 when the query yields no row.
     */
    public long findLastId();
    public TIncrementLabelInfo findByCode(String billCode);
    public void findPriority(String servicePointCode);
    public void insert(TIncrementLabelInfo labelInfo);
    public void insertInTx(Iterable<TIncrementLabelInfo> iterable);
    public void save(TIncrementLabelInfo labelInfo);
    public void delete(TIncrementLabelInfo labelInfo);
    public void deleteAll();
    public void update(TIncrementLabelInfo labelInfo);
    public long count();
    public void detachAll();
    public List<TIncrementLabelInfo> findAll(int pageNo, int pageSize);
}
