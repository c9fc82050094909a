/*
 * One page of news summaries, plus the page number, the page size and the total count.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

import java.util.List;

public class GetOANewsRPTO {
    public int pageNum;
    public int pageSize;
    public int total;
    public List<Data> resultList;

    /**
     * Data is a non-static inner class, so creating one needs an enclosing GetOANewsRPTO;
     * readCount is kept as a string.
     */
    public class Data{
        public String id;
        public String title;
        public String categoryCode;
        public String categoryValue;
        public String createby;
        public String createDepartment;
        public String auditDate;
        public String soureCenter;
        public String parentId;
        public String readCount;

    }
}
