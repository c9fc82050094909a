/*
 * Manages the reminder point table in the second database. Single-row lookups use greenDAO query
 * builders, while raw SQL removes duplicates and joins against the label table to pick the
 * reminder for a scanned bill.
 */
package com.brivitro.db.addedservice.remindpoint;

import android.database.Cursor;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.db.addedservice.dao.TRemindPointInfoDao;
import com.brivitro.db.addedservice.manager.SecondBaseManagerImpl;

@Service
public class RemindPointInfoTableImpl extends SecondBaseManagerImpl<TRemindPointInfoDao, TRemindPointInfo> implements RemindPointInfoTable {

    @Override
    public void deleteRepeat() {
        execSQL("DELETE FROM bi_remind_point_info WHERE service_point_code IS NULL");
        // After null codes go, one row per service_point_code remains; with no aggregate SQLite
        // takes _id from an arbitrary row of each group, so the query does not define which
        // duplicate stays.
        execSQL("DELETE FROM bi_remind_point_info WHERE _id NOT IN (SELECT _id FROM bi_remind_point_info GROUP BY service_point_code)");
    }

    @Override
    public TRemindPointInfo findById(long id) {
        return queryUnique(newQueryBuilder().where(TRemindPointInfoDao.Properties._id.eq(id)).limit(1));
    }

    @Override
    public TRemindPointInfo findByCode(String servicePointCode) {
        return queryUnique(newQueryBuilder().where(TRemindPointInfoDao.Properties.ServicePointCode.eq(servicePointCode)).limit(1));
    }

    @Override
    public TRemindPointInfo findInfoByCode(String billCode, String flow) {
        // Among points whose code appears on any label row of the bill and whose flow matches,
        // takes the highest priority: priorities 2 and 5 return the 5 row.
        String sql = "select point.toast_context," +
                        "point.popup_title,point.popup_context," +
                        "point.popup_buttons,point.voice_tips," +
                        "point.tip_mode,point.voice_mode " +
                        "from bi_remind_point_info as point where point.service_point_code in (" +
                        "select label.service_point_code " +
                        "from bi_increment_label_info as label " +
                        "where label.bill_code=?) and point.flow=? " +
                        "order by point.priority desc " +
                        "limit 1";

        // String.valueOf turns a null argument into the text null, which is bound and matched as
        // that literal.
        Cursor cursor = getSession().getDatabase().rawQuery(sql,
                new String[]{String.valueOf(billCode), String.valueOf(flow)});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Only the seven selected display columns are filled, by select position; key, code,
            // priority and the other fields stay null.
            TRemindPointInfo remindPointInfo = new TRemindPointInfo();
            remindPointInfo.setToastContext(cursor.getString(0));
            remindPointInfo.setPopupTitle(cursor.getString(1));
            remindPointInfo.setPopupContext(cursor.getString(2));
            remindPointInfo.setPopupButtons(cursor.getString(3));
            remindPointInfo.setVoiceTips(cursor.getString(4));
            remindPointInfo.setTipMode(cursor.getString(5));
            remindPointInfo.setVoiceMode(cursor.getString(6));
            return remindPointInfo;
        } finally {
            cursor.close();
        }
    }


}
