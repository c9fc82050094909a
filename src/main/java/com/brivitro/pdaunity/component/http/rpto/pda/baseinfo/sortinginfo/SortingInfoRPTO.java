/*
 * One page of sorting interface codes, with the next page number and the remaining and total
 * counts.
 */
package com.brivitro.pdaunity.component.http.rpto.pda.baseinfo.sortinginfo;

import java.util.List;

public class SortingInfoRPTO {
    public int nextPage;

    public List<SortingInfoVO> pDAInterfCodeEntities;

    public int surplusNum;

    public int totaNum;
}
