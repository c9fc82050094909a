/*
 * Row data for one sort-line scan record, built by the presenter.
 */
package com.brivitro.pdaunity.module.query.search.sortinfo;

public class SortInfoItem {
    public long id;
    public String code;
    public int itemType;
    public long scanTime;
    public int uploadStatus;
}
