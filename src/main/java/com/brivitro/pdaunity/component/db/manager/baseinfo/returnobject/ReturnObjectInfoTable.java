/*
 * Declares counting, single and batch inserts, update, delete, full listing, lookup by code,
 * clearing and detaching for TReturnObjectInfo records.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.returnobject;

import java.util.List;

public interface ReturnObjectInfoTable {

    long count();

    void insert(TReturnObjectInfo return_object_info);

    void insertInTx(Iterable<TReturnObjectInfo> return_object_info);

    void update(TReturnObjectInfo return_object_info);

    void delete(TReturnObjectInfo return_object_info);

    List<TReturnObjectInfo> findAll();

    TReturnObjectInfo findByCode(String code);

    void deleteAll();

    void detachAll();

}
