/*
 * Declares the storage operations for TNoPointInfo records: counting, single and batch inserts,
 * save, update, delete, paged listing, lookup by bill code, clearing and detaching.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.nopointinfo;

import java.util.List;

public interface NoPointInfoTable {

    long count();

    void insert(TNoPointInfo no_point_info);

    void insertInTx(Iterable<TNoPointInfo> no_point_info);

    void save(TNoPointInfo no_point_info);

    void update(TNoPointInfo no_point_info);

    void delete(TNoPointInfo no_point_info);

    List<TNoPointInfo> findAll(int ts, int ps);

    TNoPointInfo findByCode(String billCode);

    void deleteAll();

    void detachAll();

}
