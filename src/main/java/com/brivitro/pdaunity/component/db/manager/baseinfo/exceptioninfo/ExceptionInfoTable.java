/*
 * Contract for storing and reading exception-info records: single and batch inserts, updates,
 * deletes, full and paged listing, counting and a lookup.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioninfo;

import java.util.List;

public interface ExceptionInfoTable {

    void insert(TExceptionInfo parcelInfo);

    void insertInTx(Iterable<TExceptionInfo> parcelInfos);

    void update(TExceptionInfo parcelInfos);

    void delete(TExceptionInfo parcelInfo);

    void deleteAll();

    List<TExceptionInfo> findAll();

    List<TExceptionInfo> findAll(int page, int size);

    /**
     * The implementation compares this argument with the description column.
     */
    TExceptionInfo findByName(String code);

    long count();

    void detachAll();
}
