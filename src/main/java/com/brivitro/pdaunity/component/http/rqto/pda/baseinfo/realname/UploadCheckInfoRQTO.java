/*
 * Plain holder of check details for one bill; the four check fields start with preset values,
 * while the rest stay null until set.
 */
package com.brivitro.pdaunity.component.http.rqto.pda.baseinfo.realname;

public class UploadCheckInfoRQTO {
    public String checkType = "1"; //1系统，0人工
    public String checkUserType = "1";
    public String checkOrganizationNumber = "";
    public String checkCreditNumber = "";
    public String sendAddress;
    public String billCode;
    public String receiverPhone;
    public String scanTime;
    public String scanUserCode;
    public String userID;
}
