/*
 * Serializable record of one violation report: its source, site, vehicle and line, times,
 * reporter, type and status, with the attached picture and video files. The nested file types also
 * implement Serializable, which Java serialization needs for the list elements when the outer
 * object is serialized.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

import java.io.Serializable;
import java.util.List;

/**
 * 违规上报列表RPTO
 */
public class IllegalReportListRPTO implements Serializable {
    public int source;
    public String sn;
    public int siteId;
    public String site;
    public String carSignCodes;
    public String lineNumber;
    public String lineName;
    public String applyTime;
    public String planStartDate;
    public String userId;
    public String remark;
    public int reportType;
    public List<PicFilesDTO> picFiles;
    public List<VideoFilesDTO> videoFiles;
    public int status;
    public String batchNumber;
    public String truckNumber;
    public String userName;
    public String uploadTime;
    public int truckType;

    /**
     * URL and file name of one attached picture.
     */
    public static class PicFilesDTO implements Serializable {
        public String url;
        public String fileName;
    }

    /**
     * Has the same two fields as PicFilesDTO and describes one attached video.
     */
    public static class VideoFilesDTO implements Serializable {
        public String url;
        public String fileName;
    }
}
