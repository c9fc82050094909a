/*
 * Generic per-entity storage contract implemented by BaseManagerImpl, whose paged findAll treats
 * currentPage as one-based.
 */
package com.brivitro.pdaunity.component.db.manager;

import java.util.List;

public interface Manager<T> {
    void save(List<T> list);

    void save(T t);

    T findByPrimaryKey(long primaryKey);

    void delete(T t);

    void deleteAll();

    List<T> findAll();

    List<T> findAll(int currentPage, int pageSize);

    long count();
}
