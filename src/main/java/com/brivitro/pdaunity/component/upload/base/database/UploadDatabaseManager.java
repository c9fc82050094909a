/*
 * Singleton front for the upload pool table. It counts pending, uploaded and image rows; it saves,
 * updates and deletes records; and it finds one record inside a scan-time window. Most methods
 * pass straight through to UploadPoolTable. init must therefore run before any of them, since it
 * is what fetches the table from DatabaseManager.
 */
package com.brivitro.pdaunity.component.upload.base.database;

import android.content.Context;
import android.util.Log;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.utils.DateUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class UploadDatabaseManager {

    private static final String TAG = "UploadDatabaseManager";
    private static UploadDatabaseManager mInstance;
    private UploadPoolTable mUploadPoolTable;

    public static UploadDatabaseManager getInstance() {
        synchronized (UploadDatabaseManager.class) {
            if (mInstance == null) {
                mInstance = new UploadDatabaseManager();
            }
        }
        return mInstance;
    }

    public void init(Context context){
        mUploadPoolTable = DatabaseManager.get(UploadPoolTable.class);
    }

    public long getTotalNoUploadCount(){
        return mUploadPoolTable.getNoUploadCount();
    }

    public long getG006DeleteCount(){
        return mUploadPoolTable.getG006DeleteCount();
    }

    public long getNoUploadImageCount(){
        return mUploadPoolTable.getNoUploadImageCount();
    }

    public long getNoUploadCountForDisplay(){
        return mUploadPoolTable.getNoUploadCountForDisplay();
    }


    public long getUploadCount(long startTime){
        return mUploadPoolTable.getUploadCount(startTime);
    }

    public long getNoUploadCount(ScanType scanType) {
        return mUploadPoolTable.count(scanType);
    }

    public TUploadPool findScanRecord(long rowId) {
        return mUploadPoolTable.findByPrimaryKey(rowId);
    }

    /**
     * Returns true whatever save does.
     */
    public boolean saveScanRecord(TUploadPool tUploadPool){
        mUploadPoolTable.save(tUploadPool);
        return true;
    }

    public void deleteScanRecord(TUploadPool tUploadPool){
        mUploadPoolTable.delete(tUploadPool);
    }

    public void deleteScanData(TUploadPool tUploadPool){
        mUploadPoolTable.deleteData(tUploadPool);
    }

    public void update(TUploadPool uploadPool){
        mUploadPoolTable.update(uploadPool);
    }

    /**
     * Finds one record that matches the caller's conditions and falls inside an inclusive ScanTime
     * window between startTime and endTime, where the window depends on the scan type. A null type
     * skips the per-type branches, keeps the default window and searches without a type filter.
     */
    public TUploadPool findScanRecord(ScanType uploadScanType, WhereCondition ... whereConditions) {

        // The default window runs from DateUtils.getTimeByDay(1) up to the current time reported
        // by TimeManager.
        long startTime = DateUtils.getTimeByDay(1);
        long endTime = TimeManager.getInstance().getTime();

        if(uploadScanType == ScanType.DISPATCH_SCAN){

            startTime = DateUtils.getTodayStartTime();//当天零点的时间
            long afternoonTime = DateUtils.getTimeByHour(14);//当天下午2点00分
            // Before 14:00 search from midnight to 14:00, otherwise from 14:00 to now
            if(endTime < afternoonTime){
                // Example: at 10:00 the window is midnight to 14:00. At 16:00 the else branch
                // gives 14:00 to 16:00.
                endTime = afternoonTime;
            }else{
                startTime = afternoonTime;
            }
        }else if(uploadScanType == ScanType.RFID_SCAN){
            // RFID scans keep the current end time and only move the start, to
            // DateUtils.getBeforeTimeByHour(2).
            startTime = DateUtils.getBeforeTimeByHour(2);
        }

        Log.d(TAG, "开始时间：" + DateUtils.getSpecYmdHms(startTime) + "  结束时间：" + DateUtils.getSpecYmdHms(endTime));
        // The varargs array has a fixed length. Its conditions are therefore copied into a list,
        // the two time bounds are appended, and the list is turned back into an array for findOne.
        List<WhereCondition> arrayList = new ArrayList<>();
        Collections.addAll(arrayList, whereConditions);
        arrayList.add(TUploadPoolDao.Properties.ScanTime.ge(startTime));
        arrayList.add(TUploadPoolDao.Properties.ScanTime.le(endTime));
        WhereCondition[] conditions = new WhereCondition[arrayList.size()];
        arrayList.toArray(conditions);
        TUploadPool tUploadPool;
        if (uploadScanType != null) {
            tUploadPool = mUploadPoolTable.findOne(uploadScanType, conditions);
        } else {
            tUploadPool = mUploadPoolTable.findOne(conditions);
        }
        return tUploadPool;
    }
}
