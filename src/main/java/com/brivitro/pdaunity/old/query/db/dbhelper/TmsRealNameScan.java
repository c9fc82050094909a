/*
 * Stores and reads real-name scan records in the SQLite table TmsRealNameScan through the shared
 * static handle DBTool.database, which must be open before any method here runs. A record enters
 * through insert with its upload flags set by the caller. getValues, getPostalValues and
 * getInspectionValues each return up to 100 rows whose UploadStatus, postalUploadStatus or
 * checkData is 0. updateUploadSuc and updateUploadPostalSuc later set the matching flag to 1 for a
 * waybill, and deleteData purges rows that are both old and uploaded. Every method is static
 * synchronized, so calls through this class run one at a time.
 */
package com.brivitro.pdaunity.old.query.db.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brivitro.pdaunity.old.query.DateUtil;
import com.brivitro.pdaunity.old.query.db.DBTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stateless helper: all data lives in the table, and each call builds its own SQL and cursor.
 */
public class TmsRealNameScan {
    /**
     * Log tag, used only by the delete that takes a waybill number.
     */
    private static final String TAG = "TmsRealNameScan";

    /**
     * Binds the model's 28 getters by position to the 28 placeholders, so the column list and the
     * Object array must be edited together and kept in the same order. Any exception from execSQL
     * is swallowed and reported as false. The context argument is not used.
     */
    public static synchronized boolean insert(ScanRealNameModle realNameScan , Context context){
        String insertSql = "INSERT INTO TmsRealNameScan(ScanHawb,IdPhotoPath,GoodsPhotoPath,IdType,SenderPhone,ReceiverPhone,ReceiverCity,SenderLatitude," +
                "SenderLongitude,ScannerCode,ScannerSite,ScanTime,SenderIdNumber,infoCollectType,sex,addressType,name,sendAddress,detailAddress,userId," +
                "postalUploadStatus,UploadStatus,checkTime,checkType,checkUserType,checkOrganizationNumber,checkCreditNumber,checkData)VALUES(?,?,?,?,?,?,?,?," +
                "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try {
            // The last value fills checkData, the column that getInspectionValues filters on with
            // checkData=0.
            DBTool.database.execSQL(insertSql,
                    new Object[] {realNameScan.getScanHawb(), realNameScan.getIdPhotoPath(),realNameScan.getGoodsPhotoPath(),realNameScan.getIdType(),
                    realNameScan.getSenderPhone(),realNameScan.getReceiverPhone(),realNameScan.getReceiverCity(),realNameScan.getSenderLatitude(),
                    realNameScan.getSenderLongitude(), realNameScan.getScannerCode(), realNameScan.getScannerSite(), realNameScan.getScanTime(),
                    realNameScan.getSenderIdNumber(),realNameScan.getInfoCollectType(),realNameScan.getSex(),realNameScan.getAddressType(),realNameScan.getName(),
                    realNameScan.getSendAddress(),realNameScan.getDetailAddress(),realNameScan.getUserID(),realNameScan.getPostalUploadStatus(),
                    realNameScan.getUploadStatus(),realNameScan.getCheckTime(),realNameScan.getCheckType(),realNameScan.getCheckUserType(),
                    realNameScan.getCheckOrganizationNumber(),realNameScan.getCheckCreditNumber(),realNameScan.getCheckDate()});
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized boolean delete(ScanRealNameModle realNameScan, Context context) {
        // Deletes by the model's waybill number alone, so other fields of the model do not narrow
        // the match.
        return delete(realNameScan.getScanHawb(), context);
    }

    /**
     * 根据运单号删除实名制面单
     */
    public static synchronized boolean delete(String billNumber, Context context) {
        // 删除SQL
        String deleteSql = "DELETE FROM TmsRealNameScan WHERE ScanHawb = ?";
        // Every row with this ScanHawb is removed, not just one. execSQL returns nothing, so a
        // number with no rows still yields true.
        try {
            DBTool.database.execSQL(deleteSql, new String[] { billNumber });
            Log.e(TAG,"--手动删除数据");
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Empties the whole table whatever the upload flags are. A failure is only printed, and
     * callers are not told.
     */
    public static synchronized void deleteAll() {
        String sql = "delete from TmsRealNameScan";
        try {
            DBTool.database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * COUNT(*) always yields exactly one row, so the loop assigns once. If the query throws, the
     * method returns the initial 0, which cannot be told apart from an empty table.
     */
    public static synchronized int selectCounts(){
        Cursor cursor= null;
        int deleteNowDataCount = 0;
        try {
            String selectSql ="SELECT COUNT(*) FROM TmsRealNameScan";
            cursor= DBTool.database.rawQuery(selectSql, null);
            while (cursor.moveToNext()) {
                deleteNowDataCount = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return deleteNowDataCount;
    }

    /**
     * The cutoff is DateUtil.diffDate(now, saveDate), rendered as "yyyy-MM-dd HH:mm:ss". Because
     * ScanTime is compared as text, the comparison is chronological only when ScanTime is stored
     * in that same zero-padded format.
     */
    public static synchronized void deleteData(int saveDate){
        String now = DateUtil.format(DateUtil.diffDate(new Date(), saveDate), "yyyy-MM-dd HH:mm:ss");

        try {
            // Only rows scanned strictly before the cutoff with UploadStatus '1' go, which is the
            // value updateUploadSuc writes. postalUploadStatus and checkData are not checked here.
            // Errors are silently ignored.
            String deleteSql ="delete from TmsRealNameScan where ScanTime<'"+ now+"' and UploadStatus='1'";
            DBTool.database.execSQL(deleteSql);
        } catch (Exception e) {
        }
    }

    /**
     * 根据运单号修改上传状态
     *
     */
    public static synchronized boolean updateUploadSuc(ScanRealNameModle realNameScan, Context context) {
        // Delegates with the model's waybill, so all rows sharing that number are marked.
        return updateUploadSuc(realNameScan.getScanHawb(), context);
    }

    /**
     * 根据运单号修改上传状态
     *
     */
    public static synchronized boolean updateUploadSuc(String scanHawb, Context context) {
        // 修改SQL
        String sql = "UPDATE TmsRealNameScan SET UploadStatus = ? WHERE ScanHawb = ?";
        // Setting UploadStatus to "1" drops the rows from getValues, which wants 0, and makes them
        // eligible for deleteData once they are older than the cutoff.
        try {
            DBTool.database.execSQL(sql, new String[] { "1",scanHawb });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Marks only the postal flag, so the rows leave getPostalValues but keep their UploadStatus
     * and checkData. The context argument is not used.
     */
    public static synchronized boolean updateUploadPostalSuc(String ScanHawb, Context context) {
        // 修改SQL
        String sql = "UPDATE TmsRealNameScan SET postalUploadStatus = 1 WHERE ScanHawb = ?";
        try {
            DBTool.database.execSQL(sql, new String[] { ScanHawb });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rewrites IdType '99' to '01' on every row in one statement. The empty bind array matches the
     * query, which has no placeholders.
     */
    public synchronized static void updateIdType99(){
        String updateSql = "UPDATE TmsRealNameScan SET IdType='01' where IdType='99'";
        try {
            DBTool.database.execSQL(updateSql, new String[] {});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns at most 100 rows still waiting for the main upload (UploadStatus=0), ordered by
     * ScanHawb descending. Only the first 13 columns are read, so the other model fields keep
     * their defaults. A query error yields the rows read so far, possibly none.
     */
    public static synchronized List<ScanRealNameModle> getValues(){
        List<ScanRealNameModle> list = new ArrayList<ScanRealNameModle>();
        Cursor cursor = null;
        try {
            String selectSql;
            selectSql = "select ScanHawb,IdPhotoPath,GoodsPhotoPath,IdType,SenderPhone,ReceiverPhone,ReceiverCity,SenderLatitude,SenderLongitude" +
                    ",ScannerCode,ScannerSite,ScanTime,SenderIdNumber from TmsRealNameScan where UploadStatus=0 "+
                    " ORDER BY ScanHawb DESC  limit 100";
            cursor = DBTool.database.rawQuery(selectSql, new String[] {});
            while (cursor.moveToNext()) {
                ScanRealNameModle model = new ScanRealNameModle();
                // Setters return the model, so the chain works. Each index must match the position
                // of its column in the SELECT list above.
                model.setScanHawb(cursor.getString(0)).
                        setIdPhotoPath(cursor.getString(1)).
                        setGoodsPhotoPath(cursor.getString(2)).
                        setIdType(cursor.getString(3)).
                        setSenderPhone(cursor.getString(4)).
                        setReceiverPhone(cursor.getString(5)).
                        setReceiverCity(cursor.getString(6)).
                        setSenderLatitude(cursor.getString(7)).
                        setSenderLongitude(cursor.getString(8)).
                        setScannerCode(cursor.getString(9)).
                        setScannerSite(cursor.getString(10)).
                        setScanTime(cursor.getString(11)).
                        setSenderIdNumber(cursor.getString(12));
                list.add(model);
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
     * Same paging as getValues but keyed on postalUploadStatus=0, the flag that
     * updateUploadPostalSuc clears. Copies cursor columns 0 to 18 into each model.
     */
    public static synchronized List<ScanRealNameModle> getPostalValues(){
        List<ScanRealNameModle> list = new ArrayList<ScanRealNameModle>();
        Cursor cursor = null;
        try {
            String selectSql;
            selectSql = "select ScanHawb,IdPhotoPath,GoodsPhotoPath,IdType,SenderPhone,ReceiverPhone,ReceiverCity,SenderLatitude,SenderLongitude" +
                    ",ScannerCode,ScannerSite,ScanTime,SenderIdNumber,infoCollectType,sex,addressType,name,sendAddress,detailAddress,userId,checkTime,checkType,checkUserType,checkOrganizationNumber,checkCreditNumber " +
                    "from TmsRealNameScan where postalUploadStatus=0 "+
                    " ORDER BY ScanHawb DESC  limit 100";
            cursor = DBTool.database.rawQuery(selectSql, new String[] {});
            while (cursor.moveToNext()) {
                ScanRealNameModle model = new ScanRealNameModle();
                model.setScanHawb(cursor.getString(0)).
                        setIdPhotoPath(cursor.getString(1)).
                        setGoodsPhotoPath(cursor.getString(2)).
                        setIdType(cursor.getString(3)).
                        setSenderPhone(cursor.getString(4)).
                        setReceiverPhone(cursor.getString(5)).
                        setReceiverCity(cursor.getString(6)).
                        setSenderLatitude(cursor.getString(7)).
                        setSenderLongitude(cursor.getString(8)).
                        setScannerCode(cursor.getString(9)).
                        setScannerSite(cursor.getString(10)).
                        setScanTime(cursor.getString(11)).
                        setSenderIdNumber(cursor.getString(12)).
                        setInfoCollectType(cursor.getString(13)).
                        setSex(cursor.getString(14)).
                        setAddressType(cursor.getString(15)).
                        setName(cursor.getString(16)).
                        setSendAddress(cursor.getString(17)).
                        setDetailAddress(cursor.getString(18));

                list.add(model);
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
     * Picks at most 100 rows whose checkData is 0. Unlike getPostalValues, it copies all 25
     * selected columns, indexes 0 to 24, including userId and the check fields. No method in this
     * class changes checkData after insert.
     */
    public static synchronized List<ScanRealNameModle> getInspectionValues(){
        List<ScanRealNameModle> list = new ArrayList<ScanRealNameModle>();
        Cursor cursor = null;
        try {
            String selectSql;
            selectSql = "select ScanHawb,IdPhotoPath,GoodsPhotoPath,IdType,SenderPhone,ReceiverPhone,ReceiverCity,SenderLatitude,SenderLongitude" +
                    ",ScannerCode,ScannerSite,ScanTime,SenderIdNumber,infoCollectType,sex,addressType,name,sendAddress,detailAddress,userId,checkTime,checkType,checkUserType,checkOrganizationNumber,checkCreditNumber " +
                    "from TmsRealNameScan where checkData=0 "+
                    " ORDER BY ScanHawb DESC  limit 100";
            cursor = DBTool.database.rawQuery(selectSql, new String[] {});
            while (cursor.moveToNext()) {
                ScanRealNameModle model = new ScanRealNameModle();
                model.setScanHawb(cursor.getString(0)).
                        setIdPhotoPath(cursor.getString(1)).
                        setGoodsPhotoPath(cursor.getString(2)).
                        setIdType(cursor.getString(3)).
                        setSenderPhone(cursor.getString(4)).
                        setReceiverPhone(cursor.getString(5)).
                        setReceiverCity(cursor.getString(6)).
                        setSenderLatitude(cursor.getString(7)).
                        setSenderLongitude(cursor.getString(8)).
                        setScannerCode(cursor.getString(9)).
                        setScannerSite(cursor.getString(10)).
                        setScanTime(cursor.getString(11)).
                        setSenderIdNumber(cursor.getString(12)).
                        setInfoCollectType(cursor.getString(13)).
                        setSex(cursor.getString(14)).
                        setAddressType(cursor.getString(15)).
                        setName(cursor.getString(16)).
                        setSendAddress(cursor.getString(17)).
                        setDetailAddress(cursor.getString(18)).setUserID(cursor.getString(19)).setCheckTime(cursor.getString(20))
                        .setCheckType(cursor.getString(21)).setCheckUserType(cursor.getString(22)).setCheckOrganizationNumber(cursor.getString(23)).setCheckCreditNumber(cursor.getString(24));

                list.add(model);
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
     * Both bounds are inclusive and compared as text, so they must use ScanTime's format; for
     * example, "00:00:00" and "23:59:59" on the same day cover that whole day. There is no row
     * limit. In each item, one to four hold the waybill, UploadStatus, postalUploadStatus and
     * checkData.
     */
    public static synchronized   List<ListViewItemModle>  getTimeDate(String beginDate, String endDate){
        List<ListViewItemModle> list = new ArrayList<ListViewItemModle>();
        Cursor cursor = null;
        try {
            String selectSql;
            selectSql = "select ScanHawb,UploadStatus,postalUploadStatus,checkData from TmsRealNameScan where (ScanTime >= ? AND ScanTime <= ?)";
            cursor = DBTool.database.rawQuery(selectSql, new String[] { beginDate,endDate });
            while (cursor.moveToNext()) {
                ListViewItemModle scanDataList = new ListViewItemModle();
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
