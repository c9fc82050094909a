/*
 * Holds one page of bill records as deserialized: paging counters and first and last page flags,
 * plus the list of DataDetailBean entries for that page.
 */
package com.brivitro.pdaunity.component.http.request.scansh;

import java.util.List;

public class JitxBillRPTO {

    public int pageNum;
    public int pageSize;
    public int total;
    public int pages;
    public boolean isFirstPage;
    public boolean isLastPage;
    public List<DataDetailBean> list;

    public static class DataDetailBean {

        public String billCode;
        public String orderCode;
        public String assignSiteCode;
        public String orderSrc;
        public String orderStatus;

        /**
         * 正向订单创建时间
         */
        public long orderCreateDate;

    }
}
