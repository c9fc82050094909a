/*
 * Declares storage operations for value-added service rows: paging and counting, single and batch
 * writes, lookups by id, code or code plus type, and bulk clean-ups of expired, duplicate or typed
 * rows.
 */
package com.brivitro.db.addedservice.addedservice;

import java.util.List;

public interface NewAddedServiceInfoTable {
    List<TNewAddedServiceInfo> findAll(int start,int end);

    void detachAll();

    long count();

    void insert(TNewAddedServiceInfo info);

    void update(TNewAddedServiceInfo info);

    void save(TNewAddedServiceInfo info);

    void delete(TNewAddedServiceInfo info);

    /**
     * Returns the largest stored code as text, not an incremented one.
     */
    String nextCode();

    void deleteExpire();

    void deleteRepeat();

    TNewAddedServiceInfo findById(long id);

    TNewAddedServiceInfo findEnd();

    long findLastId();

    void deleteAll();

    void deleteByType(String code, int type);

    void deleteNopointType(int type);

    TNewAddedServiceInfo findByType(String code, int type);

    TNewAddedServiceInfo findByCode(String code);

    void insertInTx(Iterable<TNewAddedServiceInfo> list);

    List<TNewAddedServiceInfo> findInfoByCode(String code);

    TNewAddedServiceInfo findByCodeOrderDesc(String code);
}
