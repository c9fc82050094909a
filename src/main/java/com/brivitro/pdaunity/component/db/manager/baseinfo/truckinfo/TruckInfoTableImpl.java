package com.brivitro.pdaunity.component.db.manager.baseinfo.truckinfo;

import android.database.Cursor;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TTruckInfoDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;

@Service
public class TruckInfoTableImpl extends BaseManagerImpl<TTruckInfoDao, TTruckInfo>
        implements TruckInfoTable {

    @Override
    public long nextTime() {
        // max() always yields one row, so an empty table still moves to first and reads a NULL
        // column.
        Cursor c = getSession().getDatabase().rawQuery("select  max(modify_time) from bi_truck_info", null);
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        return 0;
    }

    @Override
    public void deleteRepeat() {
        // Null codes go first, because GROUP BY code below would otherwise keep one of them as its
        // own group.
        execSQL("DELETE FROM bi_truck_info WHERE code IS NULL");
        // Removes every row whose code has any deleted marker and whose _id is at most that code's
        // newest marker's _id. Example: code A newest marker _id 50, code A rows 10, 50, 60: 10 and
        // 50 go, 60 stays.
        execSQL(
                "DELETE FROM bi_truck_info WHERE code IN "
                        + "(SELECT code FROM bi_truck_info WHERE bi_truck_info.has_delete = 1)"
                        + " and _id <= "
                        + "(SELECT max(d._id) FROM bi_truck_info d WHERE d.has_delete = 1 AND d.code = bi_truck_info.code)"
        );
        // Keeps one row per code: the one with the highest _id, i.e. the most recently stored.
        execSQL(
                "DELETE FROM bi_truck_info WHERE _id NOT IN"
                        + " (SELECT max(_id) FROM bi_truck_info GROUP BY code)"
        );
    }

    public void deleteByCode(String code) {
        // Deletes all rows with this code, marked deleted or not; entities already loaded in the
        // session stay attached.
        newQueryBuilder().where(TTruckInfoDao.Properties.Code.eq(code)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public TTruckInfo findByCode(String code) {
        // limit(1) keeps queryUnique to one row even if duplicate codes remain.
        return queryUnique(newQueryBuilder().where(TTruckInfoDao.Properties.Code.eq(code), TTruckInfoDao.Properties.HasDelete.eq(0)).limit(1));
    }

    public TTruckInfo findByName(String name) {
        return queryUnique(newQueryBuilder().where(TTruckInfoDao.Properties.Name.eq(name), TTruckInfoDao.Properties.HasDelete.eq(0)).limit(1));
    }
}
