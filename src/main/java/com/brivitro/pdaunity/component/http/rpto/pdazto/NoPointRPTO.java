/*
 * Page of records, each holding a bill code, a partner id, a creation time as a long and an int
 * outZone, plus an isLastPage boolean.
 */
package com.brivitro.pdaunity.component.http.rpto.pdazto;

import java.util.List;

public class NoPointRPTO {

    public List<ListBean> list;
    public boolean isLastPage;
    public static class ListBean {

        public String billCode;
        public String partnerId;
        public long orderCreateDate;
        public int outZone;



    }
}
