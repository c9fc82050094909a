/*
 * One page of customers with total, page number, page size and a hasNext flag.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

import java.util.List;

public class CustomerInfoRPTO {
    public int total;         //总数
    public int pageNo;         //当前页
    public int pageSize;        //每页数量
    public boolean hasNext;     //是否有下一页
    public List<PdaSimpleCustomerResponse> list;//集合

    /**
     * This inner class is non-static, so creating an instance needs an enclosing CustomerInfoRPTO.
     */
    public class PdaSimpleCustomerResponse{
        public String updateTime;       //更新时间
        public Long id;
        public String customerName;     //客户名称
        public String customerCode;     //客户编码
    }
}
