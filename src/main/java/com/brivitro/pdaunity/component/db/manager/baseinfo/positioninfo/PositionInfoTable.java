/*
 * Declares batch insert, clearing, lookup by type and lookup by code for TPositionInfo records.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo;

import java.util.List;

public interface PositionInfoTable {

    void insertInTx(Iterable<TPositionInfo> postInfos);

    void deleteAll();

    List<TPositionInfo> findDatasByType(int type);

    TPositionInfo findDataByCode(String code);

}
