/*
 * Declares storage operations on area code records: single and batch inserts, update, delete,
 * detaching, counting, bulk and by-code deletes, full listing, a time value and lookup by code.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.areacode;

import java.util.List;

public interface AreaCodeInfoTable {

    void insert(TAreaCodeInfo tAreaCodeInfo);

    void insertInTx(Iterable<TAreaCodeInfo> list);

    void update(TAreaCodeInfo tAreaCodeInfo);

    void delete(TAreaCodeInfo tAreaCodeInfo);

    void detachAll();

    long count();

    String nextTime();

    void deleteAll();

    void deleteByCode(String code);

    List<TAreaCodeInfo> findAll();

    TAreaCodeInfo findByCode(String code);

}
