/*
 * Holds one real-name registration record tied to a scanned waybill, as a serializable set of
 * string fields. Each setter stores its value and returns the same object, so several setters can
 * be chained in one expression. Every value is kept as a String, including coordinates, times and
 * status flags, so any parsing or range checking is left to the callers. Nothing is defaulted or
 * validated here, so a field that was never set reads back as null.
 */
package com.brivitro.pdaunity.old.query.db.dbhelper;

import java.io.Serializable;

/**
 * 实名制表对象
 */
public class ScanRealNameModle implements Serializable {
    /**
     * Image paths are stored exactly as given; nothing here checks that a file exists at either
     * path.
     */
    private String idPhotoPath; // 实名制扫描图片路径
    private String goodsPhotoPath; // 实名制图片路径
    /**
     * Waybill number that links this real-name record to a scan.
     */
    private String scanHawb; // 实名制关联运单号
    private String idType; // 实名制--证件类型
    private String senderPhone; // 实名制寄件人手机号
    private String receiverPhone; // 实名制收件人手机号
    private String scannerCode; // 实名制上传-揽件员id
    private String scannerSite; // 实名制上传-网点id
    /**
     * Held as text in whatever format the caller supplies; no parsing or ordering is done here.
     */
    private String scanTime; // 实名制上传-揽件日期/上传日期
    /**
     * Longitude and latitude are separate strings, so a caller must set both for a usable position
     * and parse them before doing any arithmetic.
     */
    private String senderLongitude; //发件人地址经度
    private String senderLatitude; //发件人地址纬度
    private String receiverCity; //收件人地址城市
    /**
     * Two separate upload status strings are kept, so one record can carry a different state for
     * each upload path.
     */
    private String postalUploadStatus;
    private String uploadStatus;
    /**
     * The check* fields and userID are plain pass-through values with getters and chaining setters
     * like the rest.
     */
    private String checkDate;
    private String userID;
    private String checkTime;
    private String checkType;
    private String checkUserType;
    private String checkOrganizationNumber;
    private String checkCreditNumber;
    private String sex;//性别
    private String addressType;//收件地址类型
    private String name;//姓名
    private String infoCollectType;//数据采集端
    private String detailAddress; // 详细地址
    /**
     * Unlike every other field this one is public, so it can be read or written directly as well
     * as through getSendAddress and setSendAddress.
     */
    public String sendAddress;
    private String senderIdNumber;

    public String getCheckDate() {
        return checkDate;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    /**
     * Returns this, so calls such as setCheckDate(d).setUploadStatus(s) can be chained on one
     * record.
     */
    public ScanRealNameModle setCheckDate(String checkDate) {
        this.checkDate = checkDate;
        return this;
    }

    public ScanRealNameModle setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
        return this;
    }

    public String getPostalUploadStatus() {
        return postalUploadStatus;
    }

    public ScanRealNameModle setPostalUploadStatus(String postalUploadStatus) {
        this.postalUploadStatus = postalUploadStatus;
        return this;
    }

    public String getUserID() {
        return userID;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getCheckUserType() {
        return checkUserType;
    }

    public String getCheckOrganizationNumber() {
        return checkOrganizationNumber;
    }

    public String getCheckCreditNumber() {
        return checkCreditNumber;
    }

    public ScanRealNameModle setUserID(String userID) {
        this.userID = userID;
        return this;
    }

    public ScanRealNameModle setCheckTime(String checkTime) {
        this.checkTime = checkTime;
        return this;
    }

    public ScanRealNameModle setCheckType(String checkType) {
        this.checkType = checkType;
        return this;
    }

    public ScanRealNameModle setCheckUserType(String checkUserType) {
        this.checkUserType = checkUserType;
        return this;
    }

    public ScanRealNameModle setCheckOrganizationNumber(String checkOrganizationNumber) {
        this.checkOrganizationNumber = checkOrganizationNumber;
        return this;
    }

    public ScanRealNameModle setCheckCreditNumber(String checkCreditNumber) {
        this.checkCreditNumber = checkCreditNumber;
        return this;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public ScanRealNameModle setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
        return this;
    }

    /**
     * Writes the same public field that outside code may also assign directly.
     */
    public ScanRealNameModle setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
        return this;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the person's name; no trimming or emptiness check, so an empty string is kept as is.
     */
    public ScanRealNameModle setName(String name) {
        this.name = name;
        return this;
    }

    public String getInfoCollectType() {
        return infoCollectType;
    }

    public String getSex() {
        return sex;
    }

    public String getAddressType() {
        return addressType;
    }

    public ScanRealNameModle setInfoCollectType(String infoCollectType) {
        this.infoCollectType = infoCollectType;
        return this;
    }

    public ScanRealNameModle setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public ScanRealNameModle setAddressType(String addressType) {
        this.addressType = addressType;
        return this;
    }

    public String getScanHawb() {
        return scanHawb;
    }

    /**
     * Any waybill string is accepted, including null, which clears the link.
     */
    public ScanRealNameModle setScanHawb(String scanHawb) {
        this.scanHawb = scanHawb;
        return this;
    }

    public String getIdPhotoPath() {
        return idPhotoPath;
    }

    public ScanRealNameModle setIdPhotoPath(String idPhotoPath) {
        this.idPhotoPath = idPhotoPath;
        return this;
    }

    public String getGoodsPhotoPath() {
        return goodsPhotoPath;
    }

    public ScanRealNameModle setGoodsPhotoPath(String goodsPhotoPath) {
        this.goodsPhotoPath = goodsPhotoPath;
        return this;
    }

    public String getIdType() {
        return idType;
    }

    public ScanRealNameModle setIdType(String idType) {
        this.idType = idType;
        return this;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public ScanRealNameModle setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
        return this;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public ScanRealNameModle setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
        return this;
    }

    public String getReceiverCity() {
        return receiverCity;
    }

    public ScanRealNameModle setReceiverCity(String receiverCity) {
        this.receiverCity = receiverCity;
        return this;
    }

    public String getSenderLatitude() {
        return senderLatitude;
    }

    public ScanRealNameModle setSenderLatitude(String senderLatitude) {
        this.senderLatitude = senderLatitude;
        return this;
    }

    public String getSenderLongitude() {
        return senderLongitude;
    }

    /**
     * Stores the raw text; pairing it with the matching latitude is up to the caller.
     */
    public ScanRealNameModle setSenderLongitude(String senderLongitude) {
        this.senderLongitude = senderLongitude;
        return this;
    }

    public String getScannerCode() {
        return scannerCode;
    }

    public ScanRealNameModle setScannerCode(String scannerCode) {
        this.scannerCode = scannerCode;
        return this;
    }

    public String getScannerSite() {
        return scannerSite;
    }

    public ScanRealNameModle setScannerSite(String scannerSite) {
        this.scannerSite = scannerSite;
        return this;
    }

    public String getScanTime() {
        return scanTime;
    }

    public ScanRealNameModle setScanTime(String scanTime) {
        this.scanTime = scanTime;
        return this;
    }

    public String getSenderIdNumber() {
        return senderIdNumber;
    }

    /**
     * Stores the sender's identity number unchanged; the kind of document is held separately in
     * idType.
     */
    public ScanRealNameModle setSenderIdNumber(String senderIdNumber) {
        this.senderIdNumber = senderIdNumber;
        return this;
    }
}
