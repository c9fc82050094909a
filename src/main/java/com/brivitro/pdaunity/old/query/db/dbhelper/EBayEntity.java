/*
 * Holds one eBay scan record as private fields, each with a plain getter and setter that copy
 * values without checks or conversion. The fields line up by name with the columns of the tmsEBay
 * table that DBTool creates, and m_id stands for that table's ID key.
 */
package com.brivitro.pdaunity.old.query.db.dbhelper;

public class EBayEntity {

    /**
     * Every String field starts as "", so a new entity's getters return "" rather than null unless
     * a setter is given null.
     */
    private String packageNo = "";//包裹号
    private String weight = "";//重量
    private String siteCode = "";
    private String siteName = "";
    private String optCode = "";//员工code
    private String optName = "";//员工name
    /**
     * The accessors keep this spelling as geteBayBillCode and seteBayBillCode, while the tmsEBay
     * column is spelled ebayBillcode.
     */
    private String eBayBillCode = "";//eBay单号
    private String billCode = "";//快递单号
    private String scanTime = "";//scan time
    /**
     * Kept as an int here, while tmsEBay declares uploadStatus as TEXT.
     */
    private int uploadStatus = 0;//0：待上传、1：服务器维护、2：成功、3.验证通过5：服务器验证码失效。6：连续上传次数超过3次，需强制登录。 待上传、未知异常、成功 ---其余情况视为上传失败
    /**
     * ebay上传状态码：1代表待上传2代表上传中，3代表失败，4代表成功
     */
    private int ebayUploadStatus = 0;
    private String errorMsg = "";//其他错误信息或失败信息
    private String uploadTime = "";//服务器时间
    private String station = "";//网点？分拨中心？
    private String stationStandby = "";//仓库号？目的地？
    private String transportType = "";//0:空运 1:陆运  默认0
    /**
     * ScanType.getItemType produces codes of this kind and turns a null or unknown label into "1".
     */
    private String itemType = "";//物品类型 0:文件 1:物品 2:混合件 3:[同城件] 4:[水果] 5.[生鲜] 6.[农副产品]---默认1
    private String classes = "";//班次类型

    /**车牌号*/
    private String carCode = "";

    private String exceptionCode = "";
    /**
     * Has no initializer, so it stays 0, the value of ScanType.None, until set.
     * ScanType.getSanTypeString gives codes 101 to 104 and 201 to 203 labels starting with "ebay".
     */
    private int scanType;
    //数据库的ID
    private long m_id = 0;

    public String getPackageNo() {
        return packageNo;
    }

    public void setPackageNo(String packageNo) {
        this.packageNo = packageNo;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getOptCode() {
        return optCode;
    }

    public void setOptCode(String optCode) {
        this.optCode = optCode;
    }

    public String getOptName() {
        return optName;
    }

    public void setOptName(String optName) {
        this.optName = optName;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getStationStandby() {
        return stationStandby;
    }

    public void setStationStandby(String stationStandby) {
        this.stationStandby = stationStandby;
    }

    public String getTransportType() {
        return transportType;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    /**
     * 获取车牌号
     */
    public String getCarCode() {
        return carCode;
    }

    /**
     * @param carCode 车牌号
     */
    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(String exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    public String geteBayBillCode() {
        return eBayBillCode;
    }

    public void seteBayBillCode(String eBayBillCode) {
        this.eBayBillCode = eBayBillCode;
    }

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * 0 until set; SQLite AUTOINCREMENT keys start at 1, so 0 matches no stored row.
     */
    public long getM_id() {
        return m_id;
    }

    public void setM_id(long m_id) {
        this.m_id = m_id;
    }

    public int getEbayUploadStatus() {
        return ebayUploadStatus;
    }

    public void setEbayUploadStatus(int ebayUploadStatus) {
        this.ebayUploadStatus = ebayUploadStatus;
    }
}
