/*
 * Declares storage operations for left-behind item registrations: inserts, save, deletes, removing
 * records older than a given number of days, and listing all records or those of one code.
 */
package com.brivitro.pdaunity.component.db.manager.detainregister;

import java.util.List;

public interface DetainRegisterTable {
    void detachAll();

    void insertInTx(Iterable<TDetainRegister> entitys);

    void insert(TDetainRegister entity);

    void save(TDetainRegister entity);

    void delete(TDetainRegister entity);

    void deleteAll();

    void cleanExpire(int defaultTime);

    List<TDetainRegister> findAll();

    List<TDetainRegister> findAll(String code);
}
