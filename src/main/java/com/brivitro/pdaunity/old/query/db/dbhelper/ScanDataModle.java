/*
 * Holds one scan record in memory, with a field for each column of the tmsScanData and
 * tmsScanDataDispach tables from DBTool, plus several values that neither table has a column for.
 * Each field is private, with a plain getter and setter and no checks. Most names carry the m_
 * prefix, but the accessors for mVersion, mTrailer, mLanceSn and mSiteId drop it. Most fields
 * start as "" or 0, but mVersion, mLanceSn, mSiteId and m_scanHawbStatus start as null.
 */
package com.brivitro.pdaunity.old.query.db.dbhelper;

public class ScanDataModle {

    /**
     * 0 until set; the tables' ID column is AUTOINCREMENT and starts at 1, so 0 matches no stored
     * row.
     */
    private long m_id = 0;// int(11) [主键] [自增] NULL,--ID标识
    private String m_scanBatch = "";// NVARCHAR(50) NULL,--订舱批次号
    private String m_fromToStation = "";// NVARCHAR(50) NULL,--发件--目的站，到件--发件站，转单，本站代码
    private String m_fromToStationBak = "";// NVARCHAR(50) NULL,--备用目的站代码
    private String m_businessMan = "";// NVARCHAR(30) NULL,--行政区划
    /**
     * The tables call this column ScanHawb; the field and its accessors getM_scanhawb and
     * setM_scanhawb spell it in lower case.
     */
    private String m_scanhawb = "";// NVARCHAR(30) NULL,--单号
    /**
     * Both scan tables have a ScanCarcode column, but only tmsScanData also has the ScanCarName
     * column; tmsScanDataDispach does not.
     */
    private String m_scancarcode = "";// NVARCHAR(30) NULL,--车牌号
    private String m_scanCarName = "";// NVARCHAR(30) NULL,--车牌号
    private String m_BagNumber = "";// NVARCHAR(30) NULL,--自编袋号
    /**
     * An int, while the ScanType column is TEXT. It can be passed to ScanType.getSanTypeString for
     * a label; for example, 4 is DispatchScan.
     */
    private int m_scanType = 0;// NVARCHAR(20) NULL,--扫描类型
    private String m_scanUser = "";// NVARCHAR(30) NULL,--扫描员工
    private String m_scanTime = "";// DATETIME NULL,--操作时间
    private String m_operationTime = "";// DATETIME NULL,--操作的时间（用户手工更改的时间）
    private String m_scanStation = "";// NVARCHAR(20) NULL,--扫描站点
    private String m_shiftTimes = "";// NVARCHAR(10) NULL,--班次（1、2、3、-1）
    private String m_exceptionCode = "";// NVARCHAR(20) NULL,--异常代码
    private String m_exceptionMemo = "";// NVARCHAR(255) NULL,--异常备注
    private String m_signatureType = "";// NVARCHAR(20) NULL,--签收类别（03-上传照片）
    private String m_customerSignature = "";// NVARCHAR(50) NULL,--客户签名
    /**
     * Neither scan table has a PhotoPath column; the photo column they declare is SignPhotoPath.
     */
    private String m_photoPath = "";// NVARCHAR(50) NULL,--照片路径
    private String m_transportType = "";// NVARCHAR(1) NULL,--运输类别（0-空；1-陆）-----备用 收件时可传weight，（即把收件扫描的物品重量传给astraWeight） 发件可传vc
    /**
     * Unlike its neighbours it has no m_ prefix; the tables declare this column as ToHawb.
     */
    private String tohawb = "";//目的市，市级交接信息
    private String m_weight = "";// DECIMAL- NULL，--重量
    /**
     * An int defaulting to 0, while the IsCalTranferFee column is declared TEXT.
     */
    private int m_IsCalTranferFee = 0;// CHAR(1)--是否计算转单费
    /**
     * Defaults to 0; the UploadStatus column is TEXT as well.
     */
    private int m_uploadStatus = 0;//上传状态
    private String m_uploadTime = "";//上传时间
    private String m_uploadErrMsg = "";//上传异常信息
    private String m_sealNum = "";//铅封号
    private String m_clientId = "";//客户ID
    /**
     * mVersion, mLanceSn and mSiteId have no initializer, so getVersion, getLanceSn and getSiteId
     * return null until set, and callers that compare or concatenate them must allow for that.
     * Neither scan table has a column for any of the three.
     */
    private String mVersion;
    /**
     * Starts as "" unlike the fields around it. TrailerName exists only in tmsScanData, not in
     * tmsScanDataDispach.
     */
    private String mTrailer = "";
    private String mLanceSn;
    private String mSiteId;
    /**
     * Neither scan table has a column for this field, m_counts or m_scanHawbStatus.
     */
    private int m_batchStatus = 0;//是否批量操作生成的数据
    private int m_counts = 0;//批量操作的单量
    /**
     * Unlike most String fields this one starts as null, so getM_scanHawbStatus returns null until
     * set.
     */
    private String m_scanHawbStatus;//扫描的单号的状态

    public long getM_id() {
        return m_id;
    }

    public void setM_id(long m_id) {
        this.m_id = m_id;
    }

    public String getM_scanBatch() {
        return m_scanBatch;
    }

    public void setM_scanBatch(String m_scanBatch) {
        this.m_scanBatch = m_scanBatch;
    }

    public String getM_fromToStation() {
        return m_fromToStation;
    }

    public void setM_fromToStation(String m_fromToStation) {
        this.m_fromToStation = m_fromToStation;
    }

    public String getM_fromToStationBak() {
        return m_fromToStationBak;
    }

    public void setM_fromToStationBak(String m_fromToStationBak) {
        this.m_fromToStationBak = m_fromToStationBak;
    }

    public String getM_businessMan() {
        return m_businessMan;
    }

    public void setM_businessMan(String m_businessMan) {
        this.m_businessMan = m_businessMan;
    }

    public String getM_scanhawb() {
        return m_scanhawb;
    }

    public void setM_scanhawb(String m_scanhawb) {
        this.m_scanhawb = m_scanhawb;
    }

    public String getM_scancarcode() {
        return m_scancarcode;
    }

    public void setM_scancarcode(String m_scancarcode) {
        this.m_scancarcode = m_scancarcode;
    }

    public String getM_BagNumber() {
        return m_BagNumber;
    }

    public void setM_BagNumber(String m_BagNumber) {
        this.m_BagNumber = m_BagNumber;
    }

    public int getM_scanType() {
        return m_scanType;
    }

    public void setM_scanType(int m_scanType) {
        this.m_scanType = m_scanType;
    }

    public String getM_scanUser() {
        return m_scanUser;
    }

    public void setM_scanUser(String m_scanUser) {
        this.m_scanUser = m_scanUser;
    }

    public String getM_scanTime() {
        return m_scanTime;
    }

    public void setM_scanTime(String m_scanTime) {
        this.m_scanTime = m_scanTime;
    }

    public String getM_operationTime() {
        return m_operationTime;
    }

    public void setM_operationTime(String m_operationTime) {
        this.m_operationTime = m_operationTime;
    }

    public String getM_scanStation() {
        return m_scanStation;
    }

    public void setM_scanStation(String m_scanStation) {
        this.m_scanStation = m_scanStation;
    }

    public String getM_shiftTimes() {
        return m_shiftTimes;
    }

    public void setM_shiftTimes(String m_shiftTimes) {
        this.m_shiftTimes = m_shiftTimes;
    }

    public String getM_exceptionCode() {
        return m_exceptionCode;
    }

    public void setM_exceptionCode(String m_exceptionCode) {
        this.m_exceptionCode = m_exceptionCode;
    }

    public String getM_exceptionMemo() {
        return m_exceptionMemo;
    }

    public void setM_exceptionMemo(String m_exceptionMemo) {
        this.m_exceptionMemo = m_exceptionMemo;
    }

    public String getM_signatureType() {
        return m_signatureType;
    }

    public void setM_signatureType(String m_signatureType) {
        this.m_signatureType = m_signatureType;
    }

    public String getM_customerSignature() {
        return m_customerSignature;
    }

    public void setM_customerSignature(String m_customerSignature) {
        this.m_customerSignature = m_customerSignature;
    }

    public String getM_photoPath() {
        return m_photoPath;
    }

    public void setM_photoPath(String m_photoPath) {
        this.m_photoPath = m_photoPath;
    }

    public String getM_transportType() {
        return m_transportType;
    }

    public void setM_transportType(String m_transportType) {
        this.m_transportType = m_transportType;
    }

    public String getTohawb() {
        return tohawb;
    }

    public void setTohawb(String tohawb) {
        this.tohawb = tohawb;
    }

    public String getM_weight() {
        return m_weight;
    }

    public void setM_weight(String m_weight) {
        this.m_weight = m_weight;
    }

    public int getM_IsCalTranferFee() {
        return m_IsCalTranferFee;
    }

    public void setM_IsCalTranferFee(int m_IsCalTranferFee) {
        this.m_IsCalTranferFee = m_IsCalTranferFee;
    }

    public int getM_uploadStatus() {
        return m_uploadStatus;
    }

    public void setM_uploadStatus(int m_uploadStatus) {
        this.m_uploadStatus = m_uploadStatus;
    }

    public String getM_uploadTime() {
        return m_uploadTime;
    }

    public void setM_uploadTime(String m_uploadTime) {
        this.m_uploadTime = m_uploadTime;
    }

    public String getM_uploadErrMsg() {
        return m_uploadErrMsg;
    }

    public void setM_uploadErrMsg(String m_uploadErrMsg) {
        this.m_uploadErrMsg = m_uploadErrMsg;
    }

    public String getM_sealNum() {
        return m_sealNum;
    }

    public void setM_sealNum(String m_sealNum) {
        this.m_sealNum = m_sealNum;
    }

    public String getM_clientId() {
        return m_clientId;
    }

    public void setM_clientId(String m_clientId) {
        this.m_clientId = m_clientId;
    }


    public int getM_batchStatus() {
        return m_batchStatus;
    }

    public void setM_batchStatus(int m_batchStatus) {
        this.m_batchStatus = m_batchStatus;
    }

    public int getM_counts() {
        return m_counts;
    }

    public void setM_counts(int m_counts) {
        this.m_counts = m_counts;
    }

    public String getM_scanHawbStatus() {
        return m_scanHawbStatus;
    }

    public void setM_scanHawbStatus(String m_scanHawbStatus) {
        this.m_scanHawbStatus = m_scanHawbStatus;
    }

    /**
     * These accessor pairs drop the m prefix: getSiteId reads mSiteId, getLanceSn reads mLanceSn,
     * and getVersion reads mVersion.
     */
    public String getSiteId() {
        return mSiteId;
    }

    public void setSiteId(String mSiteId) {
        this.mSiteId = mSiteId;
    }

    public String getLanceSn() {
        return mLanceSn;
    }

    public void setLanceSn(String mLanceSn) {
        this.mLanceSn = mLanceSn;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public String getM_scanCarName() {
        return m_scanCarName;
    }

    public void setM_scanCarName(String m_scanCarName) {
        this.m_scanCarName = m_scanCarName;
    }

    public String getTrailer() {
        return mTrailer;
    }

    public void setTrailer(String mTrailer) {
        this.mTrailer = mTrailer;
    }
}
