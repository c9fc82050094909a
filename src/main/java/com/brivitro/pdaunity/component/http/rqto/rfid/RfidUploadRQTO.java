package com.brivitro.pdaunity.component.http.rqto.rfid;

import java.util.Set;

public class RfidUploadRQTO {
    public String pdaVersion; //PDA版本号
    public String scanMan; //员工姓名
    public String scanManCode; //员工ID
    public String siteCode; //网点CODE
    public String pdasn; //PDA串号
    /**
     * A byte; the documented codes run from 1 to 7.
     */
    public byte type; //1:到件扫描 2:分拣扫描 3:发件扫描（托盘） 4:发件扫描（工程箱） 5:发件扫描（加强袋） 6:盘点扫描 7 退件扫描
    public String scanDate; //yyyy-MM-dd HH:mm
    /**
     * A Set, so a repeated tag appears only once.
     */
    public Set<String> rfid; //RFID
    public int rfidExceptionTypeId; //RFID异常类型
    public String batchNo; //RFID批次号
    public String trayNo; //托盘号/箱号
    public String imagePath; //RFID图像路径（压缩后的xml，多个逗号分开）
    public String nextSiteCode; //下一站编码
    public String nextSiteName; //下一站名称
}
