package com.brivitro.pdaunity.component.http.rqto.scansh;

import java.util.List;

public class IllegalReportRPTO {
    public String sn;   //网点编号或网点名称
    public String userId;   //账号id
    public String userName; //账号姓名
    public String siteId;   //所属网点id
    public String remark;   //非必传 备注
    /**
     * Defaults to 1, the only source value listed, so callers rarely set it.
     */
    public int source = 1;  //告警来源：1：pda违规举报
    public List<FileInfo> picFiles;    //非必传，违规图片
    public List<FileInfo> videoFiles;   //非必传，违规视频
    public String carSignCodes; //非必传，运单号逗号隔开
    public String truckNumber;  //非必传，车辆信息
    /**
     * Primitive int, so an unset truckType reads 0, never null.
     */
    public int truckType; //非必传，车辆类型
    public String site; //非必传，违规对象单号或网点编号
    public int reportType = 0;  //违规对象类型： 0:运单和车辆信息默认0：运单 1:单号和车辆信息通用车辆信息

    /**
     * One uploaded file, given by its name and its URL.
     */
    public static class FileInfo {
        public String fileName;
        public String url;
    }

}
