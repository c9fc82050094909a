/*
 * Declares storage operations for truck plate records. Besides insert, update and delete, it
 * offers duplicate cleanup, delete by code, paged listing, a count, the newest modify time,
 * lookups by code or name and a list save.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo;

import java.util.List;

public interface TruckInfoTable {
    void detachAll();

    void insertInTx(Iterable<TTruckInfo> entitys);

    void insert(TTruckInfo entity);

    void update(TTruckInfo entity);

    void delete(TTruckInfo entity);

    void deleteAll();

    void deleteRepeat();

    void deleteByCode(String code);

    TTruckInfo findByCode(String code);

    List<TTruckInfo> findAll(int currentPage, int pageSize);

    /**
     * 总条数
     *
     * @return
     */
    long count();

    /**
     * 最新的更新时间
     *
     * @return
     */
    long nextTime();

    TTruckInfo findByName(String name);

    void save(List<TTruckInfo> all);
}
