/*
 * Declares counting, single and batch inserts, full and paged listing, paged keyword search,
 * clearing and detaching for TPostInfo records.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo;

import java.util.List;

public interface PostInfoTable {

    long count();

    void insert(TPostInfo postInfo);

    void insertInTx(Iterable<TPostInfo> postInfos);

    List<TPostInfo> findAll();

    List<TPostInfo> findAll(int ts, int ps);

    List<TPostInfo> search(int ts, int ps,String keyword);

    void deleteAll();

    void detachAll();

}
