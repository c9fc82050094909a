/*
 * Declares storage operations on customer records, keyed both by customer code and by a string id:
 * inserts, update, deletes, duplicate removal, the latest modification time, counting, full and
 * paged listing, a paged text search and single lookups.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.customerinfo;

import java.util.List;

public interface CustomerInfoTable {

    void insert(TCustomerInfo tDepartmentInfo);

    void insertInTx(Iterable<TCustomerInfo> list);

    void update(TCustomerInfo tDepartmentInfo);

    void delete(TCustomerInfo tDepartmentInfo);

    void deleteByCode(String customer_code);

    void deleteById(String id);

    void detachAll();

    void deleteRepeat();

    String getLastModifyTime();

    long count();

    void deleteAll();

    List<TCustomerInfo> findAll();

    List<TCustomerInfo> findAll( int offset, int limit );

    List<TCustomerInfo> search(int offset, int limit, String searchStr);

    TCustomerInfo findByCode(String customer_code);

    TCustomerInfo findById(String id);
}
