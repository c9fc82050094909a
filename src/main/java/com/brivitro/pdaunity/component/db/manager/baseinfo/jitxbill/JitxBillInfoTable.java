/*
 * Contract for the bill table: inserts, clearing, listing, counting, detaching and a bill-code
 * lookup that the implementation narrows further.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.jitxbill;

import java.util.List;

public interface JitxBillInfoTable {

    void insert(TJitxBillInfo jitxBillInfo);

    void insertInTx(Iterable<TJitxBillInfo> jitxBillInfos);

    void deleteAll();

    List<TJitxBillInfo> findAll();

    TJitxBillInfo findByBillCode(String code);

    long count();

    void detachAll();
}
