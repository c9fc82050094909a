/*
 * Declares the store for added-service rows keyed by code and type. It covers CRUD, bulk insert,
 * offset-range reads, lookups by code or by code and type, and cleanup of expired, duplicate and
 * per-type rows.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.addedservice;

import java.util.List;

public interface AddedServiceInfoTable {
    void save(TAddedServiceInfo addedServiceInfo);

    void update(TAddedServiceInfo addedServiceInfo);

    void delete(TAddedServiceInfo addedServiceInfo);

    void deleteAll();

    void detachAll();

    void deleteExpire();

    void deleteRepeat();

    TAddedServiceInfo findById(long _id);

    TAddedServiceInfo findEnd();

    String nextCode();

    void insertInTx(Iterable<TAddedServiceInfo> entities);

    void insert(TAddedServiceInfo entity);

    long count();

    List<TAddedServiceInfo> findAll(int startId, int endId);

    /**
     * Returns the largest stored offset.
     */
    long findLastId();

    void deleteByType(String code, int type);

    TAddedServiceInfo findByCode(String code);

    TAddedServiceInfo findByType(String code, int type);

    /**
     * @param type 将类型等于 type 的数据全部删除
     */
    void deleteNopointType(int type);

    /**
     * Returns one row for the code, preferring the latest end time.
     */
    TAddedServiceInfo findByCodeOrderDesc(String code);

    List<TAddedServiceInfo> findInfoByCode(String code);
}
