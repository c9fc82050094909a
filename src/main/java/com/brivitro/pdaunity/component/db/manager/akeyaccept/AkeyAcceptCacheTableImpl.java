/*
 * Implements AkeyAcceptCacheTable for the akey_accept_cache table. Lookups that fit greenDAO's
 * query builder go through newQueryBuilder from BaseManagerImpl. Batch listing, counts and deletes
 * run raw SQL on the current session's database, with values bound as string arguments. The raw
 * SQL read methods catch and print exceptions and return whatever they collected, so a failed
 * query looks like an empty result or a count of 0.
 */
package com.brivitro.pdaunity.component.db.manager.akeyaccept;

import android.database.Cursor;

import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.db.dao.TAkeyAcceptCacheDao;
import com.brivitro.pdaunity.component.db.manager.BaseManagerImpl;
import com.brivitro.pdaunity.component.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

@Service
public class AkeyAcceptCacheTableImpl extends BaseManagerImpl<TAkeyAcceptCacheDao, TAkeyAcceptCache> implements AkeyAcceptCacheTable {

    @Override
    public void updateInTx(List<TAkeyAcceptCache> caches) {
        getDao().updateInTx(caches);
    }

    @Override
    public boolean isRepeat(String batchNum, int customCode) {
        // limit(1) stops after the first row, and the result is true when any row has both this
        // batch number and this custom code.
        return newQueryBuilder().where(TAkeyAcceptCacheDao.Properties.BatchNum.eq(batchNum),
                TAkeyAcceptCacheDao.Properties.CustomCode.eq(customCode))
                .limit(1).list().size() > 0;
    }

    @Override
    public List<TAkeyAcceptCache> isRepeatBillCode(String billCode, int customCode) {
        // Despite the name, this returns a list of zero or one row, and the repeat test is whether
        // the list is empty.
        return newQueryBuilder().where(TAkeyAcceptCacheDao.Properties.BillCode.eq(billCode),
                TAkeyAcceptCacheDao.Properties.CustomCode.eq(customCode))
                .limit(1).list();
    }

    @Override
    public List<String> selectDistinctByBatch(int customCode,int currentPage, int pageSize) {
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // LIMIT and OFFSET are bound as strings, with offset = (currentPage - 1) * pageSize.
            // Page 2 with size 10 therefore skips 10 batch codes and returns up to 10 more,
            // ordered by scan_time descending.
            cursor = getSession().getDatabase().rawQuery("SELECT DISTINCT batch_code FROM akey_accept_cache where custom_code = ? ORDER BY scan_time desc limit ? offset ?", new String[]{"" + customCode, "" + pageSize, "" + (currentPage - 1) * pageSize});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return list;
    }

    @Override
    public int selectBranchCounts(int customCode) {
        // Counts distinct batch codes by reading all of them and taking the list size; the ORDER
        // BY does not change the count.
        List<String> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getSession().getDatabase().rawQuery("SELECT DISTINCT batch_code FROM akey_accept_cache where custom_code = ? ORDER BY scan_time desc", new String[]{"" + customCode});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list.size();
    }

    @Override
    public int getUploadedCountsByBatch(String batchNum, int customCode) {
        int count = 0;
        Cursor cursor = null;
        try {
            // Only rows whose upload_state is 1 are counted here, unlike in getTotalCountsByBatch.
            cursor = getSession().getDatabase().rawQuery("SELECT count(*) FROM akey_accept_cache WHERE batch_code =  ? and upload_state = 1 and custom_code = ?", new String[]{batchNum, "" + customCode});
            if (cursor == null) {
                return 0;
            }
            // count(*) yields a single row, so the loop assigns once; an empty cursor leaves the
            // count at 0.
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    @Override
    public int getTotalCountsByBatch(String batchNum, int customCode) {
        int count = 0;
        Cursor cursor = null;
        try {
            // Counts every row of the batch for this custom code, whatever its upload state.
            cursor = getSession().getDatabase().rawQuery("SELECT count(*) FROM akey_accept_cache WHERE batch_code =  ? and custom_code = ?", new String[]{batchNum, "" + customCode});
            if (cursor == null) {
                return 0;
            }
            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    @Override
    public void deleteByBatchAndCustomCode(String batchNum, int customCode) {
        // Removes every row of the batch for this custom code, whatever its upload state.
        getSession().getDatabase().execSQL("delete from akey_accept_cache WHERE batch_code =  ? and custom_code = ?", new String[]{batchNum, "" + customCode});
    }

    @Override
    public List<TAkeyAcceptCache> queryBillcodes(String batchNum, int customCode) {
        List<TAkeyAcceptCache> list = new ArrayList<>();
        // Sorts by upload state ascending, then by bill code status compared as text, so a status
        // "10" sorts before "2".
        return newQueryBuilder().where(TAkeyAcceptCacheDao.Properties.BatchNum.eq(batchNum),
                TAkeyAcceptCacheDao.Properties.CustomCode.eq(customCode))
                .orderAsc(TAkeyAcceptCacheDao.Properties.UploadState, TAkeyAcceptCacheDao.Properties.BillCodeStatus)
                .list();
    }

    @Override
    public void cleanExpire(int day) {
        // Deletes only rows with upload_state 1 and a scan_time before the cutoff from
        // DateUtils.getDayStartTime(day); all other rows stay, however old.
        long interval = DateUtils.getDayStartTime(day);
        getSession().getDatabase().execSQL("delete from akey_accept_cache WHERE scan_time <  ? and upload_state = 1", new String[]{"" + interval});
    }

    @Override
    public void deleteByBatchCode(String billCode, int customCode) {
        // Runs the same delete as deleteByBatchAndCustomCode, and the billCode parameter is
        // compared with batch_code.
        getSession().getDatabase().execSQL("delete from akey_accept_cache WHERE batch_code = ? and custom_code = ?", new String[]{billCode, "" + customCode});
    }

    @Override
    public void deleteByCodeAndContent(String type, String code, String content) {

    }


    @Override
    public void deleteRepeatTemplate(String userNum, String type, String code, String content) {

    }

    @Override
    public List<TAkeyAcceptCache> findAllByCode(String code, String type) {
        return null;
    }

    @Override
    public TAkeyAcceptCache findByName(String name) {
        return null;
    }
}
