/*
 * Carries the ids of weighbridge records whose upload failed; the setter stores the given list as
 * is.
 */
package com.brivitro.pdaunity.component.http.rqto.tmsloadomter;

import java.util.List;

/**
 * 地磅上传结果: 上传失败的记录 id
 */
public class WeighBridgeRQTO {
    private List<String> errorIdList;

    public List<String> getErrorIdList() {
        return errorIdList;
    }

    public void setErrorIdList(List<String> errorIdList) {
        this.errorIdList = errorIdList;
    }
}
