/*
 * Reads and writes the local SQLite table tmsScanData through the shared handle DBTool.database,
 * which must already be open before any method here runs. Insert methods copy a ScanDataModle's
 * fields into bound parameters, and query methods run parameterized SQL and walk a Cursor. Queries
 * either return a single value or map columns into ScanDataModle or ListViewItemModle rows for
 * list screens. UploadStatus drives most filters: 0 and -1 are counted as pending, 1 as uploaded,
 * 2 is left out of most lists and counts, and 3 marks batch rows still waiting. The methods that
 * read or write counts, states and batches are synchronized on the class, while the list and
 * per-day queries are not, so those can run alongside a write on another thread. Nearly every
 * method catches its exception and returns a default: false, 0, an empty string or an empty list.
 */
package com.brivitro.pdaunity.old.query.db.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.brivitro.pdaunity.old.query.DateUtil;
import com.brivitro.pdaunity.old.query.db.DBTool;

import java.util.ArrayList;
import java.util.List;

/**
 * tmsScanData表增删改查方法
 * 自增主键
 * ID
 *
 */

public class TmsScanData {

    private final static String TAG = "TmsScanData";
    public static final int DAY_BEFORE = 5;


    /**
     * Inserts one scan row into 25 columns with the same column list and parameter order as
     * insert(ScanDataModle). ScanCarName and TrailerName are not written, so they take the table's
     * default, which is NULL unless the schema says otherwise.
     */
    public  synchronized static boolean insert2(ScanDataModle model,Context context){

        try {
            // The column list and the Object[] are bound by position, so both must change
            // together. Adding a column in one place only shifts every later value, for example
            // SealNum would land in FromToStationBak.
            DBTool.database.execSQL(
                    "INSERT INTO tmsScanData( ScanBatch, FromToStation, BusinessMan, ScanType, ScanHawb, ScanCarcode, BagNumber, ScanUser, ScanTime, OperationTime, ScanStation, ShiftTimes, ExceptionCode, ExceptionMemo, SignatureType, CustomerSignature, TransportType, SignPhotoPath, ToHawb, Weight, IsCalTranferFee, UploadStatus,SealNum,FromToStationBak,ClientId)" +
                            "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            model.getM_scanBatch(),
                            model.getM_fromToStation(),
                            model.getM_businessMan(),
                            model.getM_scanType(),
                            model.getM_scanhawb(),
                            model.getM_scancarcode(),
                            model.getM_BagNumber(),
                            model.getM_scanUser(),
                            model.getM_scanTime(),
                            model.getM_operationTime(),
                            model.getM_scanStation(),
                            model.getM_shiftTimes(),
                            model.getM_exceptionCode(),
                            model.getM_exceptionMemo(),
                            model.getM_signatureType(),
                            model.getM_customerSignature(),
                            model.getM_transportType(),
                            model.getM_photoPath(),
                            model.getTohawb(),
                            model.getM_weight(),
                            model.getM_IsCalTranferFee(),
                            model.getM_uploadStatus(),model.getM_sealNum(),model.getM_fromToStationBak(),model.getM_clientId()});
            // Reaching this line means execSQL finished without throwing, so exactly one row was
            // added.
            return true;
        }catch (Exception e){
            // Any exception, such as a constraint failure or an unknown column, becomes false with
            // no logging. The boolean is the caller's only signal.
            return false;
        }
    }

    /**
     * 根据类型和运单号得到铅封号
     *
     * @param scanHawb
     * @return
     */
    public synchronized static String getIDByCarSignCode(int scanType, String scanHawb) {
        // Looks up SealNum for a waybill under one scan type. It starts from an empty string, so
        // no matching row, a failed query or a missing cursor all return "".
        String ID = "";
        Cursor cursor1 = null;

        try {

            // The int scanType is turned into text with + "" because rawQuery only accepts
            // String[] selection arguments.
            cursor1 = DBTool.database.rawQuery("SELECT SealNum FROM tmsScanData WHERE ScanHawb = ? and scanType = ?", new String[]{scanHawb,scanType + ""});
            // The loop overwrites ID on every row, so if the same waybill and type were scanned
            // more than once, the last row the cursor yields wins. There is no ORDER BY, so that
            // order is whatever SQLite returns. getString on a NULL SealNum gives null, so the
            // result can be null as well as "".
            while (cursor1.moveToNext()) {
                ID = cursor1.getString(0);
            }

        } catch (Exception e) {
        } finally {
            // The finally block closes the cursor whether the loop finished or threw. cursor1 is
            // still null only when rawQuery itself failed.
            if (cursor1 != null) {
                cursor1.close();
            }
        }
        return ID;
    }

    /**
     * 根据类型和运单号得运单是否已记录重量（没有重量为“”,有重量为不为“”）
     *
     * @param scanHawb
     * @return
     */
    public synchronized static String getStateByCarSignCode(int scanType, String scanHawb) {
        // Same lookup shape as getIDByCarSignCode but reads Weight. After updateStateByCarSignCode
        // has run for the same waybill and type, this returns "1". With several matching rows the
        // last one read decides.
        String weight = "";
        Cursor cursor1 = null;

        try {

            cursor1 = DBTool.database.rawQuery("SELECT Weight FROM tmsScanData WHERE ScanHawb = ? and scanType = ?", new String[]{scanHawb, scanType + ""});
            while (cursor1.moveToNext()) {
                weight = cursor1.getString(0);
            }

        } catch (Exception e) {
        } finally {
            if (cursor1 != null) {
                cursor1.close();
            }
        }
        return weight;
    }

    /**
     * 根据类型和运单号更新运单是否已记录重量
     */
    public synchronized static void updateStateByCarSignCode(int scanType, String scanHawb) {
        try {

            // Writes the text '1' into Weight for every row with this type and waybill, which is
            // the flag getStateByCarSignCode reads back. The argument order here is type then
            // waybill, matching this statement's placeholders and the reverse of the two lookups
            // above. Errors are swallowed, so the caller cannot tell whether any row changed.
            DBTool.database.execSQL("UPDATE tmsScanData SET weight = '1' WHERE ScanType = ? AND ScanHawb = ?", new String[]{scanType+"",scanHawb});

        } catch (Exception e) {
        }
    }

    /**
     * 插入
     *
     * @param model
     */
    public synchronized static boolean insert(ScanDataModle model){

        try {
            // Same 25-column insert as insert2. ScanCarName and TrailerName are left to the table
            // default.
            DBTool.database.execSQL(
                    "INSERT INTO tmsScanData( ScanBatch, FromToStation, BusinessMan, ScanType, ScanHawb, ScanCarcode, BagNumber, ScanUser, ScanTime, OperationTime, ScanStation, ShiftTimes, ExceptionCode, ExceptionMemo, SignatureType, CustomerSignature, TransportType, SignPhotoPath, ToHawb, Weight, IsCalTranferFee, UploadStatus,SealNum,FromToStationBak,ClientId)" +
                            "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            model.getM_scanBatch(),
                            model.getM_fromToStation(),
                            model.getM_businessMan(),
                            model.getM_scanType(),
                            model.getM_scanhawb(),
                            model.getM_scancarcode(),
                            model.getM_BagNumber(),
                            model.getM_scanUser(),
                            model.getM_scanTime(),
                            model.getM_operationTime(),
                            model.getM_scanStation(),
                            model.getM_shiftTimes(),
                            model.getM_exceptionCode(),
                            model.getM_exceptionMemo(),
                            model.getM_signatureType(),
                            model.getM_customerSignature(),
                            model.getM_transportType(),
                            model.getM_photoPath(),
                            model.getTohawb(),
                            model.getM_weight(),
                            model.getM_IsCalTranferFee(),
                            model.getM_uploadStatus(),model.getM_sealNum(),model.getM_fromToStationBak(),model.getM_clientId()});
            return true;
        }catch (Exception e){
           // Any failure, including a closed database, is reported only as false.
           return false;
        }
    }

    /**
     * 插入
     *
     * @param model
     */
    public synchronized static boolean insert(ScanDataModle model, Context context){

        try {
            // This overload writes 27 columns: the usual 25, then ScanCarName from
            // getM_scanCarName and TrailerName from getTrailer, in that order. Keep the two
            // trailing values aligned with the two trailing placeholders.
            DBTool.database.execSQL(
                    "INSERT INTO tmsScanData( ScanBatch, FromToStation, BusinessMan, ScanType, ScanHawb, ScanCarcode, BagNumber, ScanUser, ScanTime, OperationTime, ScanStation, ShiftTimes, ExceptionCode, ExceptionMemo, SignatureType, CustomerSignature, TransportType, SignPhotoPath, ToHawb, Weight, IsCalTranferFee, UploadStatus,SealNum,FromToStationBak,ClientId,ScanCarName,TrailerName)" +
                            "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            model.getM_scanBatch(),
                            model.getM_fromToStation(),
                            model.getM_businessMan(),
                            model.getM_scanType(),
                            model.getM_scanhawb(),
                            model.getM_scancarcode(),
                            model.getM_BagNumber(),
                            model.getM_scanUser(),
                            model.getM_scanTime(),
                            model.getM_operationTime(),
                            model.getM_scanStation(),
                            model.getM_shiftTimes(),
                            model.getM_exceptionCode(),
                            model.getM_exceptionMemo(),
                            model.getM_signatureType(),
                            model.getM_customerSignature(),
                            model.getM_transportType(),
                            model.getM_photoPath(),
                            model.getTohawb(),
                            model.getM_weight(),
                            model.getM_IsCalTranferFee(),
                            model.getM_uploadStatus(),model.getM_sealNum(),model.getM_fromToStationBak(),model.getM_clientId(),
                            model.getM_scanCarName(),model.getTrailer()});
            // True only after execSQL returns without an exception.
            return true;
        }catch (Exception e){
            return false;
        }
    }


    /**
     * 插入
     *
     * @param model
     */
    public synchronized static boolean insertAutoSort(ScanDataModle model, Context context){

        try {
            // Writes the same 25 columns as insert(ScanDataModle). Any auto-sort distinction, such
            // as ScanType 120 or the BagNumber read by getUploadStatusAutoSort, must already be
            // set on the model.
            DBTool.database.execSQL(
                    "INSERT INTO tmsScanData( ScanBatch, FromToStation, BusinessMan, ScanType, ScanHawb, ScanCarcode, BagNumber, ScanUser, ScanTime, OperationTime, ScanStation, ShiftTimes, ExceptionCode, ExceptionMemo, SignatureType, CustomerSignature, TransportType, SignPhotoPath, ToHawb, Weight, IsCalTranferFee, UploadStatus,SealNum,FromToStationBak,ClientId)" +
                            "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{
                            model.getM_scanBatch(),
                            model.getM_fromToStation(),
                            model.getM_businessMan(),
                            model.getM_scanType(),
                            model.getM_scanhawb(),
                            model.getM_scancarcode(),
                            model.getM_BagNumber(),
                            model.getM_scanUser(),
                            model.getM_scanTime(),
                            model.getM_operationTime(),
                            model.getM_scanStation(),
                            model.getM_shiftTimes(),
                            model.getM_exceptionCode(),
                            model.getM_exceptionMemo(),
                            model.getM_signatureType(),
                            model.getM_customerSignature(),
                            model.getM_transportType(),
                            model.getM_photoPath(),
                            model.getTohawb(),
                            model.getM_weight(),
                            model.getM_IsCalTranferFee(),
                            model.getM_uploadStatus(),
                            model.getM_sealNum(),
                            model.getM_fromToStationBak(),
                            model.getM_clientId()});
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * 测试批量插入
     *
     * @param model
     */
    public synchronized static boolean test(ScanDataModle model, Context context){

        try {
            // Inserts the same model 100000 times inside one transaction, so each row is not
            // committed separately.
            DBTool.database.beginTransaction();
            // Every pass binds the identical values, so all 100000 rows carry the same data and
            // differ only in the auto-increment ID.
            for (int i = 0; i < 100000; i++) {
                DBTool.database.execSQL(
                        "INSERT INTO tmsScanData( ScanBatch, FromToStation, BusinessMan, ScanType, ScanHawb, ScanCarcode, BagNumber, ScanUser, ScanTime, OperationTime, ScanStation, ShiftTimes, ExceptionCode, ExceptionMemo, SignatureType, CustomerSignature, TransportType, SignPhotoPath, ToHawb, Weight, IsCalTranferFee, UploadStatus,SealNum,FromToStationBak,ClientId)" +
                                "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{
                                model.getM_scanBatch(),
                                model.getM_fromToStation(),
                                model.getM_businessMan(),
                                model.getM_scanType(),
                                model.getM_scanhawb(),
                                model.getM_scancarcode(),
                                model.getM_BagNumber(),
                                model.getM_scanUser(),
                                model.getM_scanTime(),
                                model.getM_operationTime(),
                                model.getM_scanStation(),
                                model.getM_shiftTimes(),
                                model.getM_exceptionCode(),
                                model.getM_exceptionMemo(),
                                model.getM_signatureType(),
                                model.getM_customerSignature(),
                                model.getM_transportType(),
                                model.getM_photoPath(),
                                model.getTohawb(),
                                model.getM_weight(),
                                model.getM_IsCalTranferFee(),
                                model.getM_uploadStatus(), model.getM_sealNum(),model.getM_fromToStationBak(),model.getM_clientId()});
            }
            // The success mark must be set before endTransaction. Without it, endTransaction rolls
            // back every inserted row.
            DBTool.database.setTransactionSuccessful();
            DBTool.database.endTransaction();
            return true;
        }catch (Exception e){
            // Ending the transaction without the success mark rolls back all rows added so far, so
            // after a failure none of the batch remains. The inTransaction check skips this when
            // the failure came from beginTransaction itself.
            if (DBTool.database.inTransaction()) {
                DBTool.database.endTransaction();
            }
            return false;
        }
    }



    /**
     * 根据运单号取得业务员
     *
     * @param scanHawb
     * @return
     */
    public synchronized static String getBusinessMan(int scanType, String scanHawb) {
        // Returns BusinessMan for a waybill, binding the ScanType placeholder to the literal "4",
        // the same type getDisPathUser groups by. With several rows the last one read wins, and no
        // match gives "".
        String businessMsn = "";
        Cursor cursor1 = null;

        try {

            cursor1 = DBTool.database.rawQuery("SELECT BusinessMan FROM tmsScanData WHERE ScanHawb = ? and scanType = ?", new String[]{scanHawb, "4"});
            while (cursor1.moveToNext()) {
                businessMsn = cursor1.getString(0);
            }

        } catch (Exception e) {
        } finally {
            if (cursor1 != null) {
                cursor1.close();
            }
        }
        return businessMsn;
    }

    /**
     * 删除全部已上传数据
     */
    public synchronized static void deleteAllUploadedData() {
        try {
            // Physically removes every row with UploadStatus 1. Rows in states 0, -1, 2 and 3
            // stay, and failures are swallowed.
            DBTool.database.execSQL("delete from tmsScanData where uploadStatus=1");
        } catch (Exception e) {
        }
    }

    /**
     *查询所有数据
     */
    public synchronized static  int selectCounts(){
        // Counts every row whatever its status, including rows in state 2.
        int tcount=0;
        Cursor cursor=null;
        try{
            cursor=DBTool.database.rawQuery("SELECT COUNT(*) FROM tmsScanData",null);

            // COUNT(*) always yields exactly one row, so this loop runs once. The result is 0 only
            // for an empty table or a failed query.
            while (cursor.moveToNext()){

                tcount=cursor.getInt(0);
            }
        }catch (Exception e){

        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return tcount;
    }

    /**
     * 查询所有已上传的数据量
     */
    public synchronized static int getAllUploadedCounts (){
        // Counts rows in state 1, the same set deleteAllUploadedData would remove.
        int tcount = 0;
        Cursor cursor = null;
        try{
            cursor = DBTool.database.rawQuery("SELECT COUNT(*) FROM tmsScanData  WHERE UploadStatus = 1 ", null);

            while (cursor.moveToNext()){
                tcount = cursor.getInt(0);
            }
        }catch (Exception e){

        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return tcount;

    }

    /**
     *查询所有未上传的数据量
     * @return
     */
    public synchronized static int GetNotUploadCount (){
        int tcount = 0;
        Cursor cursor = null;
        try{
            // Counts pending rows (UploadStatus 0 or -1) but leaves out ScanType 50. Rows in state
            // 3 are not counted here. Example: rows (status 0, type 1), (status -1, type 50) and
            // (status 1, type 1) give 1.
            cursor = DBTool.database.rawQuery("SELECT COUNT(*) FROM tmsScanData  WHERE (UploadStatus = 0 OR UploadStatus = -1) AND ScanType != '50'", null);

            while (cursor.moveToNext()){
                tcount=cursor.getInt(0);
            }
        }catch (Exception e){

        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return tcount;
    }

    /**
     * 寄件/揽件/装车/卸车
     * @return
     */
    public synchronized static int getNotUploadCountForSiteSendAndArrive(){
        int tcount=0;
        Cursor cursor=null;
        try{
            // Pending rows limited to types 1, 2, 10, 12, 20 and 99. A pending type 3 row is
            // counted by GetNotUploadCountForArrive instead, and a pending type 4 row by neither
            // method.
            cursor=DBTool.database.rawQuery("SELECT COUNT(*) FROM tmsScanData  WHERE (UploadStatus = 0 OR UploadStatus = -1) and (scanType = 2 OR scanType = 1 OR scanType = 20 OR scanType = 10 OR scanType = 99 OR scanType = 12)", null);

            while (cursor.moveToNext()){

                tcount=cursor.getInt(0);
            }
        }catch (Exception e){

        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return tcount;
    }

    /**
     * 签收
     * @return
     */
    public synchronized static int GetNotUploadCountForArrive(){
        int tcount=0;
        Cursor cursor=null;
        try{
            // Pending rows of scan type 3 only.
            cursor=DBTool.database.rawQuery("SELECT COUNT(*) FROM tmsScanData  WHERE (UploadStatus = 0 OR UploadStatus = -1) and scanType = 3", null);

            while (cursor.moveToNext()){

                tcount=cursor.getInt(0);
            }
        }catch (Exception e){

        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return tcount;
    }

    /**
     * 查询实名制扫描数据未上传
     * @return
     */
    public synchronized static int GetRealNameScanCount(){
        int tcount=0;
        Cursor cursor=null;
        try{
            // Reads a different table, TmsRealNameScan. A row is counted when any of UploadStatus,
            // postalUploadStatus or checkData is 0, and a row with all three at 0 is still counted
            // once.
            cursor=DBTool.database.rawQuery("SELECT COUNT(*) FROM TmsRealNameScan  WHERE UploadStatus =0 OR postalUploadStatus =0 OR checkData=0", null);

            while (cursor.moveToNext()){

                tcount=cursor.getInt(0);
            }
        }catch (Exception e){

        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return tcount;
    }
    /**
     * 获取某条数据的上传状态
     *
     * @param scanType 扫描类型
     * @param scanHawb 运单号
     * @return
     */
    public synchronized static int getUploadStatus(String scanType, String scanHawb) {
        Cursor cursor = null;
        int tcount = 0;
        try {
            // Matches the waybill under either the given type or type 99, ordered by ScanTime text
            // from newest to oldest. The loop keeps the last row read, which is the oldest match.
            // Example: an earlier row with status 1 and a later row with status 0 return 1. No
            // match returns 0, the same value as a pending row.
            cursor = DBTool.database.rawQuery("SELECT UploadStatus FROM tmsScanData WHERE (ScanType = ? or ScanType=99) AND ScanHawb = ? " +
                    " ORDER BY ScanTime DESC", new String[]{scanType, scanHawb});
            while (cursor.moveToNext()) {
                tcount = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return tcount;
    }

    /**
     * 获取自动分拣某条数据的上传状态
     *
     * @param bagNumber 包号
     * @return
     */
    public synchronized static int getUploadStatusAutoSort(String bagNumber) {
        Cursor cursor = null;
        int tcount = 0;
        try {
            // Looks up rows of ScanType 120 by bag number.
            cursor = DBTool.database.rawQuery("SELECT UploadStatus FROM tmsScanData WHERE ScanType = ? AND BagNumber = ?", new String[]{"120", bagNumber});
            // Only the first row is read because this is an if, not a while. With no ORDER BY,
            // SQLite's row order decides which row that is when a bag has several. A missing bag
            // returns 0.
            if (cursor.moveToNext()) {
                tcount = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return tcount;
    }

    /**
     * 返回明细数据 UploadStatus 1为"已上传"，其余为"未上传"，2为已删除不返回
     *
     * @param dateStart 开始时间
     * @param dateEnd   结束时间
     * @return
     */
    public static List<ListViewItemModle> getData(String type, String scanUser , String dateStart, String dateEnd) {

        // Not synchronized, so it can run while a synchronized write is in progress on another
        // thread.
        Cursor cursor = null;
        List<ListViewItemModle> list = new ArrayList<>();
        try {
            // The ScanTime bounds are inclusive and compared as text. dateStart and dateEnd must
            // therefore use the same layout as the stored ScanTime for the range to follow time
            // order.
            cursor = DBTool.database.rawQuery("SELECT UploadStatus, ScanHawb, ScanTime,ScanCarcode FROM tmsScanData WHERE ScanType = ? AND ScanUser = ? " +
                    "AND (ScanTime >= ? AND ScanTime <= ?)  AND UploadStatus != '2'", new String[]{type, scanUser, dateStart, dateEnd});
            while (cursor.moveToNext()) {
                ListViewItemModle model = new ListViewItemModle();

                // Only status 1 shows as uploaded. Every other value that reaches this point,
                // including 0, -1 and 3, shows as not uploaded.
                if (cursor.getInt(0) == 1) {
                    model.setThree("已上传");
                } else
                    model.setThree("未上传");

                // One holds the waybill and Two holds the ScanTime.
                model.setOne(cursor.getString(1));
                model.setTwo(cursor.getString(2));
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
     * 返回明细数据 UploadStatus 1为"已上传"，其余为"未上传"，2为已删除不返回
     *
     * @param dateStart 开始时间
     * @param dateEnd   结束时间
     * @return
     */
    public static List<ListViewItemModle> getDataForAutoSort(String type, String scanUser , String dateStart, String dateEnd) {

        Cursor cursor = null;
        List<ListViewItemModle> list = new ArrayList<>();
        try {
            // Same filter as getData, but also selects BagNumber so the label can combine three
            // identifiers.
            cursor = DBTool.database.rawQuery("SELECT UploadStatus, ScanHawb, ScanTime,ScanCarcode,BagNumber FROM tmsScanData WHERE ScanType = ? AND ScanUser = ? " +
                    "AND (ScanTime >= ? AND ScanTime <= ?)  AND UploadStatus != '2'", new String[]{type, scanUser, dateStart, dateEnd});
            while (cursor.moveToNext()) {
                ListViewItemModle model = new ListViewItemModle();

                if (cursor.getInt(0) == 1) {
                    model.setThree("已上传");
                } else
                    model.setThree("未上传");

                // Builds One as ScanCarcode/ScanHawb/BagNumber, so car "C1", waybill "H9" and bag
                // "B3" give "C1/H9/B3". A NULL column appears as the text "null" through string
                // concatenation.
                model.setOne(cursor.getString(3) + "/" + cursor.getString(1) + "/" + cursor.getString(4));
                model.setTwo(cursor.getString(2));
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
     * 返回未上传的 扫描类型
     *
     * @return
     */
    public static List<Integer> getNotUploadScanType() {
        Cursor cursor = null;
        List<Integer> list = new ArrayList<>();
        try {
            // Returns each ScanType once among rows in state -1 or 0.
            cursor = DBTool.database.rawQuery("SELECT DISTINCT ScanType FROM tmsScanData WHERE UploadStatus = '-1' or UploadStatus='0'", null);
            while (cursor.moveToNext()) {
                // Type 120 is dropped here in Java rather than in the SQL, so auto-sort rows never
                // appear in this list.
                if (cursor.getInt(0) != 120)//去掉自动分拣上传
                {
                    list.add(cursor.getInt(0));
                }
            }
        }catch (Exception e){

        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }


    /**
     * 获取已删除的 扫描类型
     *
     * @return
     */
    public static List<Integer> getHandDeletedScanType() {
        Cursor cursor = null;
        List<Integer> list = new ArrayList<>();
        try {
            // Returns each ScanType once among rows in state 2.
            cursor = DBTool.database.rawQuery("SELECT DISTINCT ScanType FROM tmsScanData WHERE UploadStatus = '2'", null);
            while (cursor.moveToNext()) {
                list.add(cursor.getInt(0));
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
     * 获取未上传的图片
     *
     * @return
     */
    public static List<Integer> getNotUploadImage() {
        Cursor cursor = null;
        List<Integer> list = new ArrayList<>();
        try {
            // Returns the distinct ScanType values of rows flagged IsCalTranferFee '1' that are
            // not in state 2. getnoImageUploadcount counts the same rows, and
            // getValuesForScantypeAndImageState loads them one type at a time.
            cursor = DBTool.database.rawQuery("SELECT DISTINCT ScanType FROM tmsScanData WHERE IsCalTranferFee='1' AND UploadStatus != '2'", null);
            while (cursor.moveToNext()) {
                list.add(cursor.getInt(0));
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
     * 根据时间段获取时间段内的扫描类型
     *
     * @param dateStart 开始时间
     * @param dateEnd   结束时间
     * @return
     */
    public static List<String> getScanType(String dateStart, String dateEnd, String empcodes) {
        Cursor cursor = null;
        List<String> list = new ArrayList<>();
        try {

            // Returns the types as strings, each once, for one user within an inclusive ScanTime
            // window, excluding state 2. The two counting methods below take a type string in this
            // same form.
            cursor = DBTool.database.rawQuery("SELECT DISTINCT ScanType FROM tmsScanData WHERE " +
                    "(ScanTime >= ? AND ScanTime <= ?) and ScanUser=? AND UploadStatus != '2'", new String[]{dateStart, dateEnd, empcodes});
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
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
     * 根据扫描类型 获取相应type下的扫描次数
     *
     * @param scanType 扫描类型
     * @param dateStart 开始时间
     * @param dateEnd   结束时间
     * @return
     */
    public static String getScanCountForScanType(String dateStart, String dateEnd, String userCode, String scanType) {
        Cursor cursor = null;
        String scanCount = "";
        try {
            // The count comes back as text. COUNT(*) always yields one row, so a working query
            // returns digits such as "0", and "" means the query failed. The parameter order is
            // dateStart, dateEnd, userCode, scanType.
            cursor = DBTool.database.rawQuery("SELECT count(*) FROM tmsScanData WHERE " +
                    "(ScanTime >= ? AND ScanTime <= ?) and ScanUser=? and ScanType=? AND UploadStatus != '2'", new String[]{dateStart, dateEnd, userCode, scanType});
            while (cursor.moveToNext()) {
                scanCount = cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return scanCount;
    }

    /**
     * 根据扫描类型 获取相应type下面上传次数
     *
     * @param scanType 扫描类型
     * @param dateStart 开始时间
     * @param dateEnd   结束时间
     * @return
     */
    public static String getUploadForScanType(String dateStart, String dateEnd, String userCode, String scanType) {
        Cursor cursor = null;
        String uploadCount = "";
        try {
            // Same window and filters as getScanCountForScanType, but only state 1. If that method
            // returns "12" and this one "9", three rows in that window are in a state other than 1
            // and 2.
            cursor = DBTool.database.rawQuery("SELECT count(*) FROM tmsScanData WHERE " +
                    "(ScanTime >= ? AND ScanTime <= ?) and ScanUser=? and ScanType=? and UploadStatus='1' ", new String[]{dateStart, dateEnd, userCode, scanType});
            while (cursor.moveToNext()) {
                uploadCount = cursor.getString(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uploadCount;
    }

    /**
     * 查询本地未上传的值
     *
     * @param empcodes  操作人
     * @param scanType 扫描类型
     * @return
     */
    public static List<ListViewItemModle> getValuesNotUpload(String empcodes, String scanType, String start, String end) {
        Cursor cursor = null;
        List<ListViewItemModle> array = new ArrayList<>();
        try {
            // A scanType of "0" means all types. LIMIT ?,? is offset then count in SQLite, so
            // start is the number of rows to skip and end is the page size. start "20" with end
            // "20" returns rows 21 to 40, newest first.
            if ("0".equals(scanType)) {
                cursor = DBTool.database.rawQuery("SELECT ScanHawb,ScanType,UploadStatus,ScanTime,ScanCarcode,BagNumber FROM tmsScanData" +
                        " WHERE ScanUser=? AND UploadStatus != '2' AND ScanType != '50' AND (UploadStatus = '0' or UploadStatus = '-1') order by ScanTime desc limit ?,?", new String[]{empcodes, start, end});
            } else {
                cursor = DBTool.database.rawQuery("SELECT ScanHawb,ScanType,UploadStatus,ScanTime,ScanCarcode,BagNumber FROM tmsScanData" +
                                " WHERE ScanUser=? and scantype=? AND UploadStatus != '2' AND ScanType != '50' AND (UploadStatus = '0' or UploadStatus = '-1') order by ScanTime desc limit ?,?",
                        new String[]{empcodes, scanType, start, end});
            }
            // One is the waybill, Two the scan type, Three the raw UploadStatus text (not
            // translated as in getData), Four the ScanTime, Five the ScanCarcode, and IsDeal the
            // BagNumber.
            while (cursor.moveToNext()) {
                ListViewItemModle tmp = new ListViewItemModle();
                tmp.setOne(cursor.getString(0));
                tmp.setTwo(cursor.getString(1));
                tmp.setThree(cursor.getString(2));
                tmp.setFour(cursor.getString(3));
                tmp.setFive(cursor.getString(4));
                tmp.setIsDeal(cursor.getString(5));
                array.add(tmp);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }

    /**
     * 根据扫描类型分页显示
     *
     * @param empcodes  员工号
     * @param scanType 扫描类型 传“0”时显示全部分类数据
     * @return
     */
    public static List<ListViewItemModle> getValuesByScanType(String empcodes, String scanType, String start, String end) {
        Cursor cursor = null;
        List<ListViewItemModle> array = new ArrayList<>();
        try {
            // Returns rows in every status except 2, paged with LIMIT offset,count. The "0" branch
            // also hides type 50, but the type-specific branch has no type-50 filter, so asking
            // for "50" directly returns those rows.
            if ("0".equals(scanType)) {
                cursor = DBTool.database.rawQuery("SELECT ScanHawb,ScanType,UploadStatus,ScanTime,ScanCarcode,BagNumber FROM tmsScanData" +
                        " WHERE ScanUser=? AND UploadStatus != '2' AND ScanType != '50' order by ScanTime desc limit ?,?", new String[]{empcodes, start, end});
            } else {
                cursor = DBTool.database.rawQuery("SELECT ScanHawb,ScanType,UploadStatus,ScanTime,ScanCarcode,BagNumber FROM tmsScanData" +
                                " WHERE ScanUser=? and scantype=? AND UploadStatus != '2' order by ScanTime desc limit ?,?",
                        new String[]{empcodes, scanType, start, end});
            }
            while (cursor.moveToNext()) {
                ListViewItemModle tmp = new ListViewItemModle();
                tmp.setOne(cursor.getString(0));
                tmp.setTwo(cursor.getString(1));
                tmp.setThree(cursor.getString(2));
                tmp.setFour(cursor.getString(3));
                tmp.setFive(cursor.getString(4));
                tmp.setIsDeal(cursor.getString(5));
                array.add(tmp);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }
    /**
     * 查询本地未上传的某条单号值
     *
     * @param Hawb   单号
     * @param empcodes  人员编码
     * @param scanType 扫描类型 传“0”时显示全部分类数据
     * @return
     */
    public static List<ListViewItemModle> getValuesNotupload(String Hawb, String empcodes, String scanType) {
        Cursor cursor = null;
        List<ListViewItemModle> array = new ArrayList<>();
        try {
            // Looks up a single waybill among pending rows, with no paging. Only four fields are
            // filled, so Five and IsDeal keep whatever a new ListViewItemModle starts with.
            if ("0".equals(scanType)) {
                cursor = DBTool.database.rawQuery("SELECT ScanHawb,ScanType,UploadStatus,ScanTime FROM tmsScanData" +
                                " WHERE ScanHawb=? and ScanUser=? AND UploadStatus != '2' AND (UploadStatus = '0' or UploadStatus = '-1')",
                        new String[]{Hawb, empcodes});
            } else {

                cursor = DBTool.database.rawQuery("SELECT ScanHawb,ScanType,UploadStatus,ScanTime FROM tmsScanData" +
                                " WHERE ScanHawb=? and ScanUser=? and scantype=? AND UploadStatus != '2' AND (UploadStatus = '0' or UploadStatus = '-1')",
                        new String[]{Hawb, empcodes, scanType});
            }
            while (cursor.moveToNext()) {
                ListViewItemModle tmp = new ListViewItemModle();
                tmp.setOne(cursor.getString(0));
                tmp.setTwo(cursor.getString(1));
                tmp.setThree(cursor.getString(2));
                tmp.setFour(cursor.getString(3));
                array.add(tmp);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }
    /**
     * 根据包号和扫描类型分页显示
     *
     * @param bagnumber  包号
     * @param empcodes  员工号
     * @param scanType 扫描类型 传“0”时显示全部分类数据
     * @return
     */
    public static List<ListViewItemModle> getValuesForBagNumberandScanType(String bagnumber, String empcodes, String scanType, String start, String end) {
        Cursor cursor = null;
        List<ListViewItemModle> array = new ArrayList<>();
        try {
            // Same paging and six-field mapping as getValuesByScanType, filtered by bag number.
            // Here the "0" branch does not exclude type 50.
            if ("0".equals(scanType)) {
                cursor = DBTool.database.rawQuery("SELECT ScanHawb,ScanType,UploadStatus,ScanTime,ScanCarcode,BagNumber FROM tmsScanData" +
                                " WHERE BagNumber=? and ScanUser=? AND UploadStatus != '2' order by ScanTime desc limit ?,?", new String[]{bagnumber, empcodes, start, end});
            } else {
                cursor = DBTool.database.rawQuery("SELECT ScanHawb,ScanType,UploadStatus,ScanTime,ScanCarcode,BagNumber FROM tmsScanData" +
                                " WHERE BagNumber=? and ScanUser=? and scantype=? AND UploadStatus != '2' order by ScanTime desc limit ?,?",
                        new String[]{bagnumber, empcodes, scanType, start, end});
            }
            while (cursor.moveToNext()) {
                ListViewItemModle tmp = new ListViewItemModle();
                tmp.setOne(cursor.getString(0));
                tmp.setTwo(cursor.getString(1));
                tmp.setThree(cursor.getString(2));
                tmp.setFour(cursor.getString(3));
                tmp.setFive(cursor.getString(4));
                tmp.setIsDeal(cursor.getString(5));
                array.add(tmp);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }

    /**
     * 根据运单号和扫描类型查询
     *
     * @param billnumber  运单号
     * @param empcodes  员工号
     * @param scanType 扫描类型 传“0”时显示全部分类数据
     * @return
     */
    public static List<ListViewItemModle> getValuesForBillNumberandScanType(String billnumber, String empcodes, String scanType) {
        Cursor cursor = null;
        List<ListViewItemModle> array = new ArrayList<>();
        try {
            // Looks up a waybill for one user across every status but 2, with no paging. A
            // scanType of "0" drops the type filter.
            if ("0".equals(scanType)) {
                cursor = DBTool.database.rawQuery("SELECT ScanHawb,ScanType,UploadStatus,ScanTime,ScanCarcode,BagNumber FROM tmsScanData" +
                                " WHERE ScanHawb=? and ScanUser=? AND UploadStatus != '2'",
                        new String[]{billnumber,   empcodes});
            } else {

                cursor = DBTool.database.rawQuery("SELECT ScanHawb,ScanType,UploadStatus,ScanTime,ScanCarcode,BagNumber FROM tmsScanData" +
                                " WHERE ScanHawb=? and ScanUser=? and scantype=? AND UploadStatus != '2'",
                        new String[]{billnumber, empcodes, scanType});
            }
            while (cursor.moveToNext()) {
                ListViewItemModle tmp = new ListViewItemModle();
                tmp.setOne(cursor.getString(0));
                tmp.setTwo(cursor.getString(1));
                tmp.setThree(cursor.getString(2));
                tmp.setFour(cursor.getString(3));
                tmp.setFive(cursor.getString(4));
                tmp.setIsDeal(cursor.getString(5));
                array.add(tmp);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }

    /**
     * 根据ID删除
     */
    public synchronized static void deleteData(List<ScanDataModle> modleArray) {

        try {
            // Runs one DELETE per model, matched on its ID, outside any transaction. The try
            // covers the whole loop, so an exception stops at that model: earlier deletes stay and
            // later ones are not attempted.
            for (ScanDataModle scanDataModle : modleArray) {
                DBTool.database.execSQL("DELETE FROM tmsScanData WHERE ID = ?", new String[]{scanDataModle.getM_id() + ""});
            }

        } catch (Exception e) {
        }
    }

    /**
     * 根据运单号、scanType 删除
     */
    public synchronized static void deleteDataByTypeAndBillNumber(Context context, List<ScanDataModle> modleArray, int scanType) {

        try {
            // Removes every row with the model's waybill under the single scanType argument, not
            // each model's own type. Partial failure behaves as in deleteData.
            for (ScanDataModle scanDataModle : modleArray) {
                DBTool.database.execSQL("DELETE FROM tmsScanData WHERE ScanHawb = ? AND ScanType = ?", new String[]{scanDataModle.getM_scanhawb() + "", scanType + ""});
            }
        } catch (Exception e) {
        }
    }

    /**
     * 计算出来的未转移保存的图片
     *
     * @return
     */
    public static int getnoImageUploadcount() {
        Cursor cursor = null;
        int tcount = 0;
        try {
            // Counts the same set getNotUploadImage groups by type: IsCalTranferFee '1' and not in
            // state 2.
            cursor = DBTool.database.rawQuery("SELECT count(*) FROM tmsScanData WHERE IsCalTranferFee='1' AND UploadStatus != '2'", null);
            while (cursor.moveToNext()) {
                tcount = cursor.getInt(0);
            }
        }catch (Exception e){

        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return tcount;
    }

    /**
     * 根据扫描类型和是否转移图片查询
     *
     * @param scanType 扫描类型
     * @return
     */
    public static List<ScanDataModle> getValuesForScantypeAndImageState(int scanType) {
        Cursor cursor = null;
        List<ScanDataModle> markerList = new ArrayList<>();
        try {
            // Loads full records, including Id, for one type with IsCalTranferFee '1', with no
            // UploadStatus filter. Unlike getNotUploadImage and getnoImageUploadcount, this can
            // return rows in state 2. The SELECT lists ShiftTimes before ScanStation, so the
            // indexes below must follow this SELECT, not the insert order.
            cursor = DBTool.database.rawQuery("select ScanBatch,FromToStation,BusinessMan,ScanType,ScanHawb," +
                    "ScanCarcode,BagNumber,ScanUser,ScanTime,OperationTime,ShiftTimes, ScanStation,ExceptionCode,ExceptionMemo,SignatureType,CustomerSignature,TransportType,SignPhotoPath,Weight,IsCalTranferFee " +
                    ",UploadStatus,UploadTime,UploadErrMsg, SealNum,FromToStationBak,ToHawb,Id,ClientId from tmsScanData " +
                    "where scanType=? and IsCalTranferFee='1' ", new String[]{scanType + ""});
            while (cursor.moveToNext()) {
                ScanDataModle model = new ScanDataModle();
                model.setM_scanBatch(cursor.getString(0));
                model.setM_fromToStation(cursor.getString(1));
                model.setM_businessMan(cursor.getString(2));
                model.setM_scanType(cursor.getInt(3));
                model.setM_scanhawb(cursor.getString(4));
                model.setM_scancarcode(cursor.getString(5));
                model.setM_BagNumber(cursor.getString(6));
                model.setM_scanUser(cursor.getString(7));
                model.setM_scanTime(cursor.getString(8));
                model.setM_operationTime(cursor.getString(9));
                // Index 10 is ShiftTimes and 11 is ScanStation, in the order they appear in the
                // SELECT above.
                model.setM_shiftTimes(cursor.getString(10));
                model.setM_scanStation(cursor.getString(11));
                model.setM_exceptionCode(cursor.getString(12));
                model.setM_exceptionMemo(cursor.getString(13));
                model.setM_signatureType(cursor.getString(14));
                model.setM_customerSignature(cursor.getString(15));
                model.setM_transportType(cursor.getString(16));
                model.setM_photoPath(cursor.getString(17));
                model.setM_weight(cursor.getString(18));
                model.setM_IsCalTranferFee(cursor.getInt(19));
                model.setM_uploadStatus(cursor.getInt(20));
                model.setM_uploadTime(cursor.getString(21));
                model.setM_uploadErrMsg(cursor.getString(22));
                model.setM_sealNum(cursor.getString(23));
                model.setM_fromToStationBak(cursor.getString(24));
                model.setTohawb(cursor.getString(25));
                // Id is the table's auto-increment key. Carrying it on the model lets deleteData
                // later remove exactly this row.
                model.setM_id(cursor.getInt(26));
                model.setM_clientId(cursor.getString(27));
                markerList.add(model);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return markerList;
    }

    /**
     * 查询当日发件人
     *
     * @return
     */
    public static List<String> getDisPathUser() {
        List<String> dislist = new ArrayList<>();
        // Builds today's window from DateUtil.getYMD() plus fixed times. The comparisons below are
        // strict and textual, so a ScanTime ending " 23:59:59" falls inside because "23" sorts
        // before "24", while one ending exactly " 00:00:00" is excluded.
        String beginDate = DateUtil.getYMD() + " 00:00:00";
        String endDate = DateUtil.getYMD() + " 24:00:00";
        Cursor cursor = null;
        try {
            // GROUP BY returns each BusinessMan once among today's type 4 rows. There is no status
            // filter, so rows in state 2 still count.
            String sql = "select BusinessMan from tmsScanData  where  ScanType=? and ScanTime > ? AND ScanTime<? group by BusinessMan";
            cursor = DBTool.database.rawQuery(sql, new String[]{"4", beginDate, endDate});
            while (cursor.moveToNext()) {
                dislist.add(cursor.getString(0));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dislist;
    }

    /**
     * 获取当日某业务员的数据量（不含已删除）
     *
     * @param buesinessman
     * @return
     */
    public static int getCountforUser(String buesinessman) {
        String beginDate = DateUtil.getYMD() + " 00:00:00";
        String endDate = DateUtil.getYMD() + " 24:00:00";
        int tcount = 0;
        Cursor cursor = null;
        try {
            // Counts today's rows for one BusinessMan across all types, excluding state 2.
            // count(0) counts rows the same way count(*) does.
            cursor = DBTool.database.rawQuery("select count(0) from tmsScanData where BusinessMan=? and ScanTime > ? AND ScanTime<? AND UploadStatus != '2'", new String[]{buesinessman, beginDate, endDate});
            while (cursor.moveToNext()) {
                tcount = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tcount;
    }

    /**
     * 获取当日某包号的数据量
     *
     * @param packno
     * @return
     */
    public static int getCountforPagNumber(String packno) {
        String beginDate = DateUtil.getYMD() + " 00:00:00";
        String endDate = DateUtil.getYMD() + " 24:00:00";
        int tcount = 0;
        Cursor cursor = null;
        try {
            // Counts today's rows for a bag, excluding types 99 and 27 and state 2. The type 99
            // rows that getPackInfo reads are therefore not in this count.
            cursor = DBTool.database.rawQuery("select count(0) from tmsScanData where BagNumber=? and ScanTime > ? AND ScanTime<? AND scanType<>? AND scanType<>?AND UploadStatus != '2'", new String[]{packno, beginDate, endDate, "99", "27"});
            while (cursor.moveToNext()) {
                tcount = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tcount;
    }

    /**
     * 查询包号信息
     *
     * @param packno
     * @return
     */
    public static List<ScanDataModle> getPackInfo(String packno) {
        List<ScanDataModle> list = new ArrayList<>();
        String beginDate = DateUtil.getYMD() + " 00:00:00";
        String endDate = DateUtil.getYMD() + " 24:00:00";
        Cursor cursor = null;
        try {
            // Only today's type 99 rows for the bag, excluding state 2. Each maps four fields into
            // a new ScanDataModle, and the other fields keep their initial values.
            cursor = DBTool.database.rawQuery("select FromToStation,TransportType,BagNumber,scanType from tmsScanData where BagNumber=? and ScanTime > ? AND ScanTime<? AND scanType=? AND UploadStatus != '2'", new String[]{packno, beginDate, endDate, "99"});
            while (cursor.moveToNext()) {
                ScanDataModle scanDataModle = new ScanDataModle();
                scanDataModle.setM_fromToStation(cursor.getString(0));
                scanDataModle.setM_transportType(cursor.getString(1));
                scanDataModle.setM_BagNumber(cursor.getString(2));
                scanDataModle.setM_scanType(cursor.getInt(3));
                list.add(scanDataModle);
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
     * @ 查询所有不同的批次
     *
     * @param scanType
     * @return
     */
    public synchronized static List<ListViewItemModle> selectAllDistinctBatch(int scanType) {
        List<ListViewItemModle> listviewModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Returns one row per non-empty ScanBatch for the given type. A NULL ScanBatch makes
            // ScanBatch!='' NULL, so NULL batches are dropped too. Under GROUP BY, SQLite takes
            // ClientId and ScanTime from one row of each group, so groups are sorted by that row's
            // ScanTime.
            cursor = DBTool.database.rawQuery("SELECT ScanBatch,ClientId FROM tmsScanData where ScanType=? and ScanBatch!='' group by ScanBatch having count(*)>0 order by ScanTime desc",
                    new String[]{scanType + ""});

            while (cursor.moveToNext()) {
                ListViewItemModle listviewFourModle = new ListViewItemModle();
                //ScanBatch
                String one = cursor.getString(0);
                // Two carries that group's ClientId, the same value getCountsByBatch parses as a
                // number.
                String two = cursor.getString(1);

                listviewFourModle.setOne(one);
                listviewFourModle.setTwo(two);
                listviewModels.add(listviewFourModle);

            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return listviewModels;
    }

    /**
     * @ 查询某不同的批次下面的总量
     * @param scanBatch
     * @param scanType
     * @return
     */
    public synchronized static int getCountsByBatch(String scanBatch, int scanType) {
        int count = 0;
        Cursor cursor = null;
        try {
            // Reads ClientId rather than counting rows.
            cursor = DBTool.database.rawQuery("SELECT ClientId FROM tmsScanData WHERE ScanBatch = ? and ScanType=?", new String[]{scanBatch, scanType + ""});

            while (cursor.moveToNext()) {
                try{
                    // Each row's ClientId text is parsed as an int, and the last value that parses
                    // is kept. Rows with ClientId "5", "x" and "7" give 7, and "x" only prints a
                    // stack trace. A batch with no rows returns 0.
                    count = Integer.parseInt(cursor.getString(0));
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 根据标签号查询所有运单信息
     *
     * @return 运单号、重量、上传状态、ClientId
     */
    public synchronized static List<ListViewItemModle> getBillNumberByLabel(String scanBatch, int scanType) {
        List<ListViewItemModle> value = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Returns every row of the batch and type except state 2, newest first, with fields
            // kept as text.
            cursor = DBTool.database.rawQuery("SELECT ScanHawb,Weight,UploadStatus,ClientId FROM tmsScanData WHERE ScanBatch = ? and ScanType = ? and UploadStatus !=2 ORDER BY ScanTime desc",
                    new String[]{scanBatch, scanType + ""});

            while (cursor.moveToNext()) {

                ListViewItemModle scanHawb = new ListViewItemModle();
                scanHawb.setOne(cursor.getString(0));//ScanHawb
                scanHawb.setTwo(cursor.getString(1));//weight
                scanHawb.setThree(cursor.getString(2));//UploadStatus
                scanHawb.setFour(cursor.getString(3));//ClientId
                value.add(scanHawb);

            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    /**
     * Loads rows in state 3 for one batch and type, up to 100 per call. A batch holding 250 such
     * rows yields only 100 here. The fifteen selected columns map in SELECT order, and unselected
     * fields such as SealNum keep their initial values.
     */
    public synchronized static List<ScanDataModle> getNotUploadDataByLabel(String ScanBatch, int ScanType) {
        List<ScanDataModle> value = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DBTool.database.rawQuery("select ScanBatch,ScanType, ScanHawb,ScanUser, ScanTime,OperationTime, ShiftTimes,ScanStation, Weight,UploadStatus,UploadTime, UploadErrMsg,FromToStationBak,ClientId,BusinessMan from tmsScanData where " +
                    "ScanBatch=? and ScanType = ? and UploadStatus='3'  ORDER BY UploadStatus DESC  limit 100", new String[]{ScanBatch, ScanType + ""});
            while (cursor.moveToNext()) {
                ScanDataModle model = new ScanDataModle();
                model.setM_scanBatch(cursor.getString(0));
                model.setM_scanType(cursor.getInt(1));
                model.setM_scanhawb(cursor.getString(2));
                model.setM_scanUser(cursor.getString(3));
                model.setM_scanTime(cursor.getString(4));
                model.setM_operationTime(cursor.getString(5));
                model.setM_shiftTimes(cursor.getString(6));
                model.setM_scanStation(cursor.getString(7));
                model.setM_weight(cursor.getString(8));
                model.setM_uploadStatus(cursor.getInt(9));
                model.setM_uploadTime(cursor.getString(10));
                model.setM_uploadErrMsg(cursor.getString(11));
                model.setM_fromToStationBak(cursor.getString(12));
                model.setM_clientId(cursor.getString(13));
                model.setM_businessMan(cursor.getString(14));
                value.add(model);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    public synchronized static boolean deleteNotUploadLabel(String ScanBatch, int ScanType) {

        try {

            // Deletes every row of the batch and type whatever its UploadStatus, uploaded rows
            // included.
            DBTool.database.execSQL("DELETE FROM tmsScanData WHERE ScanType = ? AND ScanBatch = ?", new String[]{ScanType + "", ScanBatch});

        } catch (Exception e) {
            // false only when execSQL throws. Deleting zero rows still returns true.
            return false;
        }
        return true;
    }

    /**
     * @ 查询某不同的批次下面的已上传
     *
     * @param scanBatch
     * @return
     */
    public synchronized static int getYetUploadedByBatch(String scanBatch) {
        int count = 0;
        Cursor cursor = null;
        try {
            // Counts uploaded rows in the batch across all scan types, because this query does not
            // filter on type.
            cursor = DBTool.database.rawQuery("SELECT count(*) FROM tmsScanData WHERE ScanBatch = ? and UploadStatus=1", new String[]{scanBatch});

            while (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }


    public synchronized static boolean isUploaded(String ScanBatch, String ScanHAWB) {
        int upstate = -1;
        // Starts at true, so no matching row or a failed query both report the row as uploaded. A
        // first row in any state other than 3, such as 0 or -1, also gives true.
        boolean blong = true;
        Cursor cursor = null;
        try {
            cursor = DBTool.database.rawQuery("SELECT UploadStatus FROM tmsScanData WHERE ScanBatch = ? and ScanHawb = ?", new String[]{ScanBatch, ScanHAWB});
            // only the first row decides; UploadStatus 3 means not uploaded yet
            if (cursor.moveToNext()) {
                upstate = cursor.getInt(0);
                if (upstate == 3) {
                    blong = false;
                } else
                    blong = true;
            }

        } catch (Exception e) {
            blong = true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return blong;
    }

    public synchronized static boolean isUploaded(String scanBatch) {
        int upstate = -1;
        boolean blong = true;
        Cursor cursor = null;
        try {
            // Same rule as the two-argument isUploaded, applied to the whole batch. Only the first
            // row in SQLite's order is read, so rows in order [1, 3] give true and [3, 1] give
            // false.
            cursor = DBTool.database.rawQuery("SELECT UploadStatus FROM tmsScanData WHERE ScanBatch = ?", new String[]{scanBatch});
            if (cursor.moveToNext()) {
                upstate = cursor.getInt(0);
                if (upstate == 3) {
                    blong = false;
                } else
                    blong = true;
            }

        } catch (Exception e) {
            blong = true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return blong;
    }

    public synchronized static boolean deleteLifeVcByBillNumber(String ScanBatch, String ScanHAWB) {
        try {
            // Removes only rows in state 3 for this batch and waybill, so uploaded rows stay. It
            // returns true even when nothing matched.
            DBTool.database.execSQL("DELETE FROM tmsScanData WHERE ScanBatch = ? AND ScanHawb = ? and UploadStatus=3", new String[]{ScanBatch, ScanHAWB});
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     *插入多条数据
     *
     * @param models
     */
    public synchronized static boolean insertAll(List<ScanDataModle> models, Context context){

        try {

            // Inserts all models in one transaction, so they commit together or not at all. The 26
            // columns include ScanCarName but not TrailerName. An empty list commits an empty
            // transaction and returns true.
            DBTool.database.beginTransaction();
            for (ScanDataModle model:models) {
                DBTool.database.execSQL(
                        "INSERT INTO tmsScanData( ScanBatch, FromToStation, BusinessMan, ScanType, ScanHawb, ScanCarcode, BagNumber, ScanUser, ScanTime, OperationTime, ScanStation, ShiftTimes, ExceptionCode, ExceptionMemo, SignatureType, CustomerSignature, TransportType, SignPhotoPath, ToHawb, Weight, IsCalTranferFee, UploadStatus,SealNum,FromToStationBak,ClientId,ScanCarName)" +
                                "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{
                                model.getM_scanBatch(),
                                model.getM_fromToStation(),
                                model.getM_businessMan(),
                                model.getM_scanType(),
                                model.getM_scanhawb(),
                                model.getM_scancarcode(),
                                model.getM_BagNumber(),
                                model.getM_scanUser(),
                                model.getM_scanTime(),
                                model.getM_operationTime(),
                                model.getM_scanStation(),
                                model.getM_shiftTimes(),
                                model.getM_exceptionCode(),
                                model.getM_exceptionMemo(),
                                model.getM_signatureType(),
                                model.getM_customerSignature(),
                                model.getM_transportType(),
                                model.getM_photoPath(),
                                model.getTohawb(),
                                model.getM_weight(),
                                model.getM_IsCalTranferFee(),
                                model.getM_uploadStatus(),
                                model.getM_sealNum(),
                                model.getM_fromToStationBak(),
                                model.getM_clientId(),
                                        model.getM_scanCarName()});
            }
            // Marks the transaction successful before ending it. Otherwise endTransaction would
            // roll back every row.
            DBTool.database.setTransactionSuccessful();
            DBTool.database.endTransaction();
            return true;
        }catch (SQLException e){
            // Only android.database.SQLException, the imported type, is caught here. Other
            // exceptions propagate to the caller, unlike the single-row inserts, which catch
            // Exception.
            e.printStackTrace();
            // Ending without the success mark rolls back the rows inserted before the failure, so
            // none of this list stays in the table.
            if (DBTool.database.inTransaction()) {
                DBTool.database.endTransaction();
            }
            return  false;
        }
    }


    /**
     * 122、222不插入数据库
     * @param type
     * @return
     */
    public static boolean isNeedDataIncreate(int type){
        // Returns false for types 122 and 222 and true for every other value, including 0 and
        // negatives. The method only answers the question and does not stop any insert itself.
        if(122 == type || 222 == type){
            return false;
        }else{
            return true;
        }
    }
}
