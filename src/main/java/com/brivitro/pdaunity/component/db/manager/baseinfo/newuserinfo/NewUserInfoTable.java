/*
 * Contract for the user table, covering inserts, updates, deletes, duplicate cleanup, paged
 * listing and search, lookup by user code, the latest update time and a count of enabled users.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo;

import java.util.List;

public interface NewUserInfoTable {

    void insert(TNewUserInfo userInfo);

    void insertInTx(Iterable<TNewUserInfo> userInfos);

    void delete(TNewUserInfo userInfo);

    void update(TNewUserInfo userInfo);

    void deleteAll();

    List<TNewUserInfo> findAll(int page, int size);

    TNewUserInfo findByUserCode(String code);

    void deleteRepeat();

    void detachAll();

    String  nextTime();

    List<TNewUserInfo> search(int current, int size, String query);

    long getCountByEnable();
}
