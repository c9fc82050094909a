/*
 * Serves TPositionInfo queries on top of BaseManagerImpl, which supplies the query builder and the
 * batch insert and delete operations.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.positioninfo;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TPositionInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

@Service
public class PositionInfoTableImpl extends BaseManagerImpl<TPositionInfoDao, TPositionInfo> implements PositionInfoTable {

    @Override
    public List<TPositionInfo> findDatasByType(int type) {
        QueryBuilder<TPositionInfo> qb = newQueryBuilder();
        // The type argument is matched against the ScanType property, not against functionType.
        qb.where(TPositionInfoDao.Properties.ScanType.eq(type));
        List<TPositionInfo> list = qb.list();
        // The null check means callers always receive a list, empty when no row has this scan
        // type.
        if(list != null){
            return list;
        }
        return new ArrayList<>();
    }

    @Override
    public TPositionInfo findDataByCode(String code) {
        return null;
    }
}
