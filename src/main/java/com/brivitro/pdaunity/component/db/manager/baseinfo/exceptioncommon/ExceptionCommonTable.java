/*
 * Declares storage operations on common exception entries keyed by code and content: inserts,
 * update, delete, detaching, counting, paged listing, every match for a code, and whether a code
 * and content pair needs an image.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.exceptioncommon;

import java.util.List;

public interface ExceptionCommonTable {

    void insert(TExceptionCommon data);

    void insertInTx(Iterable<TExceptionCommon> data);

    void update(TExceptionCommon tDepartmentInfo);

    void delete(TExceptionCommon tDepartmentInfo);

    void detachAll();

    long count();

    void deleteAll();

    List<TExceptionCommon> findAll(int offset, int limit);

    List<TExceptionCommon> findByCode(String code);

    boolean needImage( String code, String content );

    TExceptionCommon findByCodeAndContent(String code, String content);

}
