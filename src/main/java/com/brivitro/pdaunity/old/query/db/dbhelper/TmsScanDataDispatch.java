/*
 * Keeps dispatch scan records in the SQLite table tmsScanDataDispach through the shared
 * DBTool.database handle and answers the lookups that scan screens need. insert adds a row with a
 * caller-chosen upload status. IsScanned looks for an earlier matching scan of the same waybill in
 * today's time window. UpdateUploadMsg writes an upload outcome back by row Id, and deleteData or
 * deleteDataByTypeAndBillNumber remove rows. The count and list queries leave out rows whose
 * UploadStatus is '2', and the lists return ListViewItemModle items that hold waybill, scan type,
 * upload status and scan time.
 */
package com.brivitro.pdaunity.old.query.db.dbhelper;

import android.content.Context;
import android.database.Cursor;

import com.brivitro.pdaunity.old.query.DateUtil;
import com.brivitro.pdaunity.old.query.db.DBTool;
import com.brivitro.pdaunity.old.query.db.ScanType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stateless helper: every method is static and works directly on the table.
 */
public class TmsScanDataDispatch {

    private static final String TAG = "TmsScanDataDispatch";
    private static int number=0;
    /**
     * 插入一条扫描记录
     *
     */
    public static synchronized boolean insert(ScanDataModle scandata, Context context) {
        // SQLite matches table names without regard to case, so "tmsScanDataDisPach" here and
        // "tmsScanDataDispach" elsewhere name one table. The 25 values bind by position to the 25
        // columns, and any failure returns false. The Id column is not set here, so a model built
        // for insert carries no row Id for UpdateUploadMsg.
        String insertSql = "INSERT INTO " +
                "tmsScanDataDisPach(" +
                " ScanBatch, FromToStation, BusinessMan, ScanType, ScanHawb, ScanCarcode, BagNumber, ScanUser, ScanTime," +
                " OperationTime, ScanStation, ShiftTimes, ExceptionCode, ExceptionMemo, SignatureType," +
                " CustomerSignature, TransportType, SignPhotoPath, ToHawb, Weight, IsCalTranferFee, UploadStatus,SealNum" +
                ",FromToStationBak,ClientId)" +
                "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?," +
                "?,?,?,?,?,?,?,?,?,?,?)";
        try {
            DBTool.database.execSQL(insertSql, new Object[] {scandata.getM_scanBatch(), scandata.getM_fromToStation(),
                    scandata.getM_businessMan(), scandata.getM_scanType(), scandata.getM_scanhawb(), scandata.getM_scancarcode(),
                    scandata.getM_BagNumber(), scandata.getM_scanUser(), scandata.getM_scanTime(), scandata.getM_operationTime(),
                    scandata.getM_scanStation(), scandata.getM_shiftTimes(), scandata.getM_exceptionCode(), scandata.getM_exceptionMemo(),
                    scandata.getM_signatureType(), scandata.getM_customerSignature(), scandata.getM_transportType(),
                    scandata.getM_photoPath(), scandata.getTohawb(), scandata.getM_weight(), scandata.getM_IsCalTranferFee(), scandata.getM_uploadStatus(),
                    scandata.getM_sealNum(), scandata.getM_fromToStationBak(), scandata.getM_clientId()});
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the first matching earlier scan, or null. A query error is rethrown as
     * RuntimeException rather than hidden, unlike the list methods.
     */
    public synchronized static ScanDataModle IsScanned(int scanType, String hawbNo) {
        // The default window is the whole current day, with both ends exclusive. A "24:00:00"
        // upper bound sorts after every "23:xx:xx" of the same date when compared as text.
        String beginDate = DateUtil.getYMD() + " 00:00:00";
        String endDate = DateUtil.getYMD() + " 24:00:00";
        String time = DateUtil.getTime(new Date());
        // Dispatch scans split the day at 14:00:00. At "09:30:00", compareTo is negative, so the
        // window is 00:00:00–14:00:00. At "15:10:00", or at exactly "14:00:00", the window is
        // 14:00:00–24:00:00. This relies on getTime returning zero-padded HH:mm:ss.
        if(scanType==ScanType.DispatchScan) {
            if(time.compareTo("14:00:00")<0){
                beginDate = DateUtil.getYMD() + " 00:00:00";
                endDate = DateUtil.getYMD() + " 14:00:00";
            }else{
                beginDate = DateUtil.getYMD() + " 14:00:00";
                endDate = DateUtil.getYMD() + " 24:00:00";
            }
        }
        Cursor cursor = null;
        ScanDataModle modle = null;
        try {
            String selectSql = "select ScanBatch,FromToStation,BusinessMan,ScanType,ScanHawb,ScanCarcode,BagNumber,ScanUser,ScanTime,OperationTime,ShiftTimes, " +
                    "ScanStation,ExceptionCode,ExceptionMemo,SignatureType,CustomerSignature,TransportType,SignPhotoPath,Weight,IsCalTranferFee ,UploadStatus,UploadTime,UploadErrMsg, " +
                    "SealNum,FromToStationBak,ToHawb,Id from tmsScanDataDisPach " + "WHERE (ScanType = ? or ScanType=99) AND ScanHawb = ? AND  ScanTime > ? AND ScanTime<? " + " AND UploadStatus != '2'";
            // A row of type 99 matches whatever scanType is asked for. scanType is bound as text.
            cursor = DBTool.database.rawQuery(selectSql, new String[] {"" + scanType, hawbNo, beginDate, endDate });
            // Only the first row is used, and the query has no ORDER BY, so with several matches
            // any one may come back.
            if (cursor.moveToNext()) {
                modle = new ScanDataModle();
                modle.setM_scanBatch(cursor.getString(0));
                modle.setM_fromToStation(cursor.getString(1));
                modle.setM_businessMan(cursor.getString(2));
                modle.setM_scanType(cursor.getInt(3));
                modle.setM_scanhawb(cursor.getString(4));
                modle.setM_scancarcode(cursor.getString(5));
                modle.setM_BagNumber(cursor.getString(6));
                modle.setM_scanUser(cursor.getString(7));
                modle.setM_scanTime(cursor.getString(8));
                modle.setM_operationTime(cursor.getString(9));
                // The SELECT lists ShiftTimes before ScanStation, the reverse of the insert order,
                // so indexes 10 and 11 must follow this query, not insert.
                modle.setM_shiftTimes(cursor.getString(10));
                modle.setM_scanStation(cursor.getString(11));
                modle.setM_exceptionCode(cursor.getString(12));
                modle.setM_exceptionMemo(cursor.getString(13));
                modle.setM_signatureType(cursor.getString(14));
                modle.setM_customerSignature(cursor.getString(15));
                modle.setM_transportType(cursor.getString(16));
                modle.setM_photoPath(cursor.getString(17));
                modle.setM_weight(cursor.getString(18));
                modle.setM_IsCalTranferFee(cursor.getInt(19));
                modle.setM_uploadStatus(cursor.getInt(20));
                modle.setM_uploadTime(cursor.getString(21));
                modle.setM_uploadErrMsg(cursor.getString(22));
                modle.setM_sealNum(cursor.getString(23));
                modle.setM_fromToStationBak(cursor.getString(24));
                modle.setTohawb(cursor.getString(25));
                // Fills the row Id, which UpdateUploadMsg later uses as its key.
                modle.setM_id(cursor.getInt(26));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return modle;
    }


    /**
     * Runs one UPDATE per model, keyed on getM_id, so each model must carry its table Id. An empty
     * list returns true. The loop has no transaction: if one statement fails, the rows before it
     * stay updated and the method returns false.
     */
    public static synchronized boolean UpdateUploadMsg(List<ScanDataModle> uploadedList, String uploadStatus, String uploadTime, String uploadErrMsg, Context context) {
        // 修改SQL
        String sql = "UPDATE tmsScanDataDispach " +
                "SET UploadStatus = ?, " +
                "UploadTime = ?, " +
                "UploadErrMsg = ? " +
                " WHERE ID = ?";
        try {
            for (ScanDataModle scanData : uploadedList) {
                DBTool.database.execSQL(sql, new String[] { uploadStatus, uploadTime, uploadErrMsg, scanData.getM_id() + ""});
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized static int GetNotUploadCount() {
        // Counts rows with UploadStatus 0 or -1; status '2' and '1' are not counted. Errors are
        // rethrown, not turned into 0.
        String selectSql = "SELECT COUNT(*) FROM tmsScanDataDispach " + " WHERE UploadStatus = 0 OR UploadStatus = -1";
        int notUploadCount = 0;
        Cursor cursor = null;
        try {
            cursor = DBTool.database.rawQuery(selectSql, null);
            while (cursor.moveToNext()) {
                notUploadCount = cursor.getInt(0);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return notUploadCount;
    }

    /**
     * 删除超过保存天数且已上传的数据
     * @param saveDate 保存天数
     */
    public static synchronized void deleteData(int saveDate){
        // The cutoff comes from DateUtil.diffDate(now, saveDate) and is compared as text against
        // ScanTime. "Scantime" resolves to ScanTime because SQLite column names ignore case.
        String now = DateUtil.format(DateUtil.diffDate(new Date(), saveDate), "yyyy-MM-dd HH:mm:ss");

        try {
            // A row must be older than the cutoff, have UploadStatus '1', and have IsCalTranferFee
            // '0' or '2'. Rows with any other IsCalTranferFee stay however old they are.
            String deleteSql ="delete from tmsScanDataDispach where Scantime<'"+ now+"' and UploadStatus='1' and (IsCalTranferFee='0' or IsCalTranferFee='2')";
            DBTool.database.execSQL(deleteSql);
        } catch (Exception e) {
        }
    }
    /**
     * For each model, deletes every row with its waybill and the given scanType, not the model's
     * own type. The first failure ends the loop silently, and the deletes already done are kept.
     * The context argument is not used.
     */
    public static synchronized void deleteDataByTypeAndBillNumber(Context context, List<ScanDataModle> scanDataList, int scanType){
        try {
            for (ScanDataModle modle:scanDataList){
                String deleteSql = "DELETE FROM tmsScanDataDispach WHERE ScanHawb = ? AND ScanType = ?";
                DBTool.database.execSQL(deleteSql, new String[] { "" + modle.getM_scanhawb(), "" + scanType });
            }
        } catch (Exception e) {
        }
    }
    public static List<ListViewItemModle> getValuesForBillNumberandScanType(String billNumber, String scanType) {
      List<ListViewItemModle> list = new ArrayList<ListViewItemModle>();
        Cursor cursor = null;

        try {
            // A scanType of "0" means any type, so only the waybill filters the rows.
            if("0".equals(scanType)){
                String selectSql = "SELECT ScanHawb,ScanType,UploadStatus,ScanTime FROM tmsScanDataDispach WHERE ScanHawb=? AND UploadStatus != '2'";
                cursor = DBTool.database.rawQuery(selectSql, new String[] { billNumber });
            }else {
                String selectSql = "SELECT ScanHawb,ScanType,UploadStatus,ScanTime FROM tmsScanDataDispach WHERE ScanHawb=? and scantype=? AND UploadStatus != '2'";
                cursor = DBTool.database.rawQuery(selectSql, new String[] { billNumber, scanType });
            }

            // All matching rows are returned, with no limit and no ordering.
            while (cursor.moveToNext()) {
                ListViewItemModle scanDataList=new ListViewItemModle();
                scanDataList.setOne(cursor.getString(0));
                scanDataList.setTwo(cursor.getString(1));
                scanDataList.setThree(cursor.getString(2));
                scanDataList.setFour(cursor.getString(3));
                list.add(scanDataList);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public static List<ListViewItemModle> getValuesNotUpload(String scanType) {
        List<ListViewItemModle> list = new ArrayList<ListViewItemModle>();
        Cursor cursor = null;
        try {
            if("0".equals(scanType)) {
                // AND binds tighter than OR, so this reads (UploadStatus != '2' AND UploadStatus =
                // '0') OR UploadStatus = '-1'. That selects the same statuses as the other branch,
                // only without the type filter.
                String selectSql = "SELECT ScanHawb,ScanType,UploadStatus,ScanTime FROM tmsScanDataDispach WHERE UploadStatus != '2' AND UploadStatus = '0' or UploadStatus = '-1' order by ScanTime desc";
                cursor = DBTool.database.rawQuery(selectSql, null);
            }else {
                String selectSql = "SELECT ScanHawb,ScanType,UploadStatus,ScanTime FROM tmsScanDataDispach WHERE scantype=? AND UploadStatus != '2' AND (UploadStatus = '0' or UploadStatus = '-1') order by ScanTime desc";
                cursor = DBTool.database.rawQuery(selectSql, new String[] {scanType});
            }
            while (cursor.moveToNext()) {
                ListViewItemModle scanDataList=new ListViewItemModle();
                scanDataList.setOne(cursor.getString(0));
                scanDataList.setTwo(cursor.getString(1));
                scanDataList.setThree(cursor.getString(2));
                scanDataList.setFour(cursor.getString(3));
                list.add(scanDataList);
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * The two last arguments fill "limit offset,count". With number "20" and number1 "10", the
     * method returns the 21st to 30th rows for this user, newest ScanTime first. A scanType of "0"
     * again means any type.
     */
    public static List<ListViewItemModle> getValuesByScanType(String loginName, String scanType, String number, String number1 ) {
        List<ListViewItemModle> list = new ArrayList<ListViewItemModle>();
        Cursor cursor = null;
        try {
            if("0".equals(scanType)) {
                String selectSql = "SELECT ScanHawb,ScanType,UploadStatus,ScanTime FROM tmsScanDataDispach WHERE ScanUser=? AND UploadStatus != '2' order by ScanTime desc limit ?,?";
                cursor = DBTool.database.rawQuery(selectSql, new String[]{loginName, number,number1});
            }else{
                String selectSql = "SELECT ScanHawb,ScanType,UploadStatus,ScanTime FROM tmsScanDataDispach WHERE ScanUser=? and scantype=? AND UploadStatus != '2' order by ScanTime desc limit ?,?";
                cursor = DBTool.database.rawQuery(selectSql, new String[]{loginName, scanType, number,number1});
            }
            while (cursor.moveToNext()) {
                ListViewItemModle scanDataList=new ListViewItemModle();
                scanDataList.setOne(cursor.getString(0));
                scanDataList.setTwo(cursor.getString(1));
                scanDataList.setThree(cursor.getString(2));
                scanDataList.setFour(cursor.getString(3));
                list.add(scanDataList);
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

}
