/*
 * Generic persistence contract implemented by SecondBaseManagerImpl: full and paged reads, saving,
 * key lookup, deletion and counting.
 */
package com.brivitro.db.addedservice.manager;

import java.util.List;

public interface SecondManager<T> {
    List<T> findAll();
    List<T> findAll(int pageNo, int pageSize);
    void save(T entity);
    void save(List<T> entitys);
    T findByPrimaryKey(long primaryKey);
    void delete(T entity);
    void deleteAll();
    long count();
}
