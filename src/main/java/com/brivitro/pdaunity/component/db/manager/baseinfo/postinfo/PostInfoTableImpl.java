/*
 * Adds a paged keyword search over TPostInfo on top of BaseManagerImpl, which supplies the other
 * table operations.
 */
package com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TPostInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

@Service
public class PostInfoTableImpl extends BaseManagerImpl<TPostInfoDao, TPostInfo> implements PostInfoTable {

    @Override
    public List<TPostInfo> search(int ts, int ps, String keyword) {
        QueryBuilder<TPostInfo> qb = newQueryBuilder();

        // A row matches when the keyword appears anywhere in its station code or station name; the
        // keyword is placed between % wildcards as is, so a % or _ inside it also acts as a
        // wildcard, and a null keyword becomes the text "null".
        qb.whereOr(TPostInfoDao.Properties.StationCode.like("%" + keyword + "%"), TPostInfoDao.Properties.StationName.like("%" + keyword + "%"));

        // The inherited findAll applies the ts and ps paging to this filtered query.
        return findAll(qb, ts, ps);
    }
}
