/*
 * Mutable bag of search filters: search type, keyword, user code, upload status, scan type and an
 * optional start/end time.
 */
package com.brivitro.pdaunity.module.query.query;

public class SearchInfo {
    public SearchType searchType;
    public String keyword;
    public String userCode;
    public int uploadStatus;
    public int scanType;
    public Long startTime;
    public Long endTime;


    public SearchInfo() {
        // A fresh instance starts as UNKNOWN rather than a null type.
        searchType = SearchType.UNKNOWN;
    }
}
