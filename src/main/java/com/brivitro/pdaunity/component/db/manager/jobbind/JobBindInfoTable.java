/*
 * Declares storage for job binding records: insert, batch insert, update, lookup by code with scan
 * and function type, paging, counting, deletion and detaching cached entities.
 */
package com.brivitro.pdaunity.component.db.manager.jobbind;

import java.util.List;

public interface JobBindInfoTable {
    void insert(TJobBindInfo jobBindInfo);

    void deleteByCode(String postCode);

    TJobBindInfo findByCode(String postCode, int scanType, int functionType);

    void delete(TJobBindInfo info);

    void deleteAll();

    long count();

    List<TJobBindInfo> findAll(int pageIndex, int pageSize);

    void update(TJobBindInfo bindInfo);

    void insertInTx(Iterable<TJobBindInfo> bindInfo);

    void detachAll();
}
