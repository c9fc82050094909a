/*
 * One sorting interface code entry, with int delete and enable flags and a long update time.
 */
package com.brivitro.pdaunity.component.http.rpto.pda.baseinfo.sortinginfo;

public class SortingInfoVO {
    public int ifDelete;

    public int ifEnable;

    public String interfCode;

    public String interfName;

    public String lineCode;

    public long updateTime;
}
