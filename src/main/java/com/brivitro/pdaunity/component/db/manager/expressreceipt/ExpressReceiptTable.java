/*
 * Declares storage operations for express receipt records: insert, lookups by scan site or goods
 * code, deletions, and purging of entries older than a day count.
 */
package com.brivitro.pdaunity.component.db.manager.expressreceipt;

import java.util.List;

public interface ExpressReceiptTable {
    void insert(TExpressReceipt expressReceipt);

    List<TExpressReceipt> findAll(String scanSiteCode);

    List<TExpressReceipt> findAll();

    void deleteByCode(String goodsCode);

    TExpressReceipt findByCode(String goodsCode);

    void delete(TExpressReceipt expressReceipt);

    void deleteAll();

    void cleanExpire(int maxClearDay);
}
