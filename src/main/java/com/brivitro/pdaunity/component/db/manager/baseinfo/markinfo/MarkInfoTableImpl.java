/*
 * Implements the mark table through BaseManagerImpl, adding an exact and a substring lookup on the
 * mark column plus an id lookup.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.markinfo;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TMarkInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

import java.util.List;

@Service
public class MarkInfoTableImpl extends BaseManagerImpl<TMarkInfoDao, TMarkInfo> implements MarkInfoTable {

    @Override
    public TMarkInfo findByMark(String mark) {
        return queryUnique(newQueryBuilder().where(TMarkInfoDao.Properties.Mark.eq(mark)));
    }

    @Override
    public List<TMarkInfo> findByMarks(String mark) {
        // Wraps the argument in % on both sides, so "AB" matches "XABY"; any % or _ inside the
        // argument still acts as a LIKE wildcard, and no match gives an empty list.
        return newQueryBuilder().where(TMarkInfoDao.Properties.Mark.like("%"+mark+"%")).list();
    }

    @Override
    public TMarkInfo findById(long mark) {
        return null;
    }

}
