/*
 * Contract for the mark table: inserts and save, clearing, full and paged listing, counting,
 * detaching, and lookups by mark and by id.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo;

import java.util.List;

public interface MarkInfoTable {

    void insert(TMarkInfo markInfo);

    void save(TMarkInfo markInfo);

    void insertInTx(Iterable<TMarkInfo> markInfos);

    void deleteAll();

    List<TMarkInfo> findAll();

    List<TMarkInfo> findAll(int page, int size);

    TMarkInfo findByMark(String mark);

    /**
     * Takes a single text fragment and returns every record whose mark contains it.
     */
    List<TMarkInfo> findByMarks(String mark);

    TMarkInfo findById(long mark);

    long count();

    void detachAll();
}
