/*
 * View URL and remote file id returned for an uploaded image.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

public class YellowBillImageRPTO {
    public String viewUrl;
    /**
     *  上传图片OSS返回ID
     */
    public String remoteFileId;
}
