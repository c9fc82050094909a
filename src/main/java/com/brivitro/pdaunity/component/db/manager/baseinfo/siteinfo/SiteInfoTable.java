/*
 * Declares the site table operations: counting, inserts, update, delete, paged listing, lookup and
 * delete by code, duplicate cleanup, the newest modify time, clearing and detaching.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo;

import java.util.List;

public interface SiteInfoTable {

    long count();

    void insert(TSiteInfo siteInfo);

    void insertInTx(Iterable<TSiteInfo> siteInfos);

    void update(TSiteInfo siteInfo);

    void delete(TSiteInfo siteInfo);

    List<TSiteInfo> findAll(int ts, int ps);

    TSiteInfo findByCode(String code);

    void deleteAll();

    void deleteRepeat();

    void deleteByCode(String code);

    long nextTime();

    void detachAll();

}
