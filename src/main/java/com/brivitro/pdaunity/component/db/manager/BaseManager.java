/*
 * Marker interface with no methods, typed by a greenDAO AbstractDao subtype.
 */
package com.brivitro.pdaunity.component.db.manager;

import org.greenrobot.greendao.AbstractDao;

public interface BaseManager<DAO extends AbstractDao> {
}
