/*
 * Plain holder of sender and receiver details for one bill; every field, including the coordinates
 * and photo paths, is an unparsed String with no checks.
 */
package com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.realname;

public class UploadBaseInfoRQTO {
    public String senderPhone;
    public String idType;
    public String senderIdNumber;
    public String senderLongitude;
    public String senderLatitude;
    public String idPhotoPath;
    public String goodsPhotoPath;
    public String billCode;
    public String receiverPhone;
    public String scanTime;
    public String scannerSite;
    public String scannerCode;
    public String receiverCity;
}
