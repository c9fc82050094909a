/*
 * Contract for the forwarder table: single and batch inserts, clearing, full listing, lookup by
 * code and detaching loaded entities.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.forwarder;

import java.util.List;

public interface ForwarderInfoTable {

    void insert(TForwarderInfo forwarderInfo);

    void insertInTx(Iterable<TForwarderInfo> forwarderInfos);

    void deleteAll();

    List<TForwarderInfo> findAll();

    TForwarderInfo findByCode(String code);

    void detachAll();
}
