/*
 * Declares the storage operations for transit company records: one-transaction bulk insert,
 * single-row insert, update and delete, clearing the table, exact lookups by code or name, full
 * listing, row count and detaching cached entities.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.transitcompany;

import java.util.List;

public interface TransitCompanyTable {
    void insertInTx(Iterable<TTransitCompanyInfo> entitys);

    void insert(TTransitCompanyInfo entity);

    void update(TTransitCompanyInfo entity);

    void delete(TTransitCompanyInfo entity);

    void deleteAll();

    TTransitCompanyInfo findByCode(String code);

    TTransitCompanyInfo findByName(String name);

    List<TTransitCompanyInfo> findAll();

    /**
     * 总条数
     *
     * @return
     */
    long count();

    void detachAll();
}
