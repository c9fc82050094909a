/*
 * Lazily created singleton that holds the greenDAO DaoSession. getSession returns null until init
 * is called, and each init replaces the session held before.
 */
package com.brivitro.pdaunity.component.db.manager;

import com.brivitro.pdaunity.component.db.dao.DaoSession;

public class DatabaseSession {

    private static DatabaseSession instance;
    private DaoSession session;

    public static DatabaseSession getInstance() {
        if (instance == null) {
            instance = new DatabaseSession();
        }
        return instance;
    }

    public void init(DaoSession session) {
        this.session = session;
    }

    public DaoSession getSession() {
        return session;
    }

    public void clear() {
    }

}
