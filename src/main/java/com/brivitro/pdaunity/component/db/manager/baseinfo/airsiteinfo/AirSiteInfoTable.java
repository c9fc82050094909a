/*
 * Declares storage operations on air site records: single and batch inserts, save, bulk and
 * by-code deletes, counting, paged listing and lookups by code or id.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.airsiteinfo;

import java.util.List;

public interface AirSiteInfoTable {

    void insert(TAirSiteInfo data);

    void insertInTx(Iterable<TAirSiteInfo> data);

    void save(TAirSiteInfo data);

    void deleteAll();

    void detachAll();

    void deleteRepeat();

    void deleteByCode(String code);

    long count();

    String nextCode();

    List<TAirSiteInfo> findAll(int offset, int limit);

    TAirSiteInfo findByCode(String site_code);

    TAirSiteInfo findEnd();

    TAirSiteInfo findById(long id);
}
