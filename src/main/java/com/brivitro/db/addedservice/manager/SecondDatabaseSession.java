/*
 * Process-wide holder for the second database's DaoSession, created on the first getInstance call;
 * init must run before managers are constructed, since their constructors read getSession().
 */
package com.brivitro.db.addedservice.manager;

import com.brivitro.db.addedservice.dao.DaoSession;

public class SecondDatabaseSession {

    private DaoSession session;
    private static SecondDatabaseSession instance;

    public static SecondDatabaseSession getInstance() {
        if (instance == null) {
            instance = new SecondDatabaseSession();
        }
        return instance;
    }

    public void init(DaoSession daoSession) {
        session = daoSession;
    }

    public DaoSession getSession() {
        return session;
    }

    public void clear() {
    }
}
