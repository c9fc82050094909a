/*
 * Empty marker interface typed by a greenDAO DAO class.
 */
package com.brivitro.db.addedservice.manager;

import org.greenrobot.greendao.AbstractDao;

public interface SecondBaseManager<DAO extends AbstractDao> {
}
