/*
 * Plain holder of a sender's identity details, plus one helper that shortens a digest of the ID
 * number.
 */
package com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.realname;

import com.brivitro.pdaunity.component.http.core.base.utils.MDR;

public class UploadIdentityRQTO {
    public String name;
    public String sex;
    public String senderPhone;
    public String senderIdNumber;
    public String detailAddress;
    public String sendAddress; //省市区
    public String idType;
    public String addressType; //应急的地址传递方式
    public String infoCollectType; //应急的 id和号码转换方式

    public UploadIdentityRQTO() {
        this.infoCollectType = "10";
        this.addressType = "2";
    }

    /**
     * Returns the first 15 characters of MDR.md5(senderIdNumber); a result shorter than 15
     * characters makes substring throw StringIndexOutOfBoundsException.
     */
    public String md5SenderIDNumber() {
        String md5 = MDR.md5(senderIdNumber);
        return md5.substring(0, 15);
    }
}
