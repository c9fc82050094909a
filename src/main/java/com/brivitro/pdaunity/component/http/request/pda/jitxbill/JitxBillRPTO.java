/*
 * Holds one page of bill orders: paging counts and first/last flags plus rows. Each row gives bill
 * and order codes, status, source, assigned site and a creation time.
 */
package com.brivitro.pdaunity.component.http.request.pda.jitxbill;

import java.util.List;

public class JitxBillRPTO {

    public int total;
    public int pageNum;
    public int pageSize;
    public int pages;
    public boolean isFirstPage;
    public boolean isLastPage;
    public List<DataDetailBean> list;

    public static class DataDetailBean {

        public long orderCreateDate;
        public String billCode;
        public String orderCode;
        public String orderStatus;
        public String orderSrc;
        public String assignSiteCode;
    }
}
