/*
 * Declares storage for yellow bill records: insert, lookup, deletion by code or in bulk, and
 * purging entries older than a day count.
 */
package com.brivitro.pdaunity.component.db.manager.misdeed;

import java.util.List;

public interface YellowBillTable {
    void insert(TYellowBill yellowBill);

    List<TYellowBill> findAll(String scanSiteCode);

    List<TYellowBill> findAll();

    void deleteByCode(String goodsCode);

    TYellowBill findByCode(String goodsCode);

    void delete(TYellowBill yellowBill);

    void deleteAll();

    void cleanExpire(int maxClearDay);
}
