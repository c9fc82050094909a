/*
 * Declares storage operations on class records: inserts, update, delete, by-code and bulk deletes,
 * detaching, duplicate removal, counting, a numeric latest time, full listing and lookup by code.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo;

import java.util.List;

public interface ClassesInfoTable {

    void insert(TClassesInfo tClassesInfo);

    void insertInTx(Iterable<TClassesInfo> list);

    void update(TClassesInfo tClassesInfo);

    void delete(TClassesInfo tClassesInfo);

    void deleteByCode(String code);

    void detachAll();

    void deleteRepeat();

    long count();

    long nextTime();

    void deleteAll();

    List<TClassesInfo> findAll();

    TClassesInfo findByCode(String classes_code);

}
