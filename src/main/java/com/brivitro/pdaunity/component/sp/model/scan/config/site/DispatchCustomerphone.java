/*
 * Holds a customer name list that starts as null; add creates it on first use, while delete and
 * clear leave a null list alone.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.site;

import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.tinyset.annotation.TinySet;

import java.util.ArrayList;
import java.util.List;

@TinySet(spName = "dispatch_customer_phone")
public class DispatchCustomerphone {
    public List<CustomerInfo> list;


    public void add(String customerName) {
        if (list == null) {
            list = new ArrayList<>();
        }
        CustomerInfo customerInfo = new CustomerInfo();
        customerInfo.customerName = customerName;
        list.add(customerInfo);
    }

    /**
     * Refuses a null list or a position not below the size, and logs instead of throwing; with
     * three entries, position 3 is refused and position 2 removes the last one.
     */
    public void delete(int position) {
        if (list == null || list.size() <= position) {
            XLog.d("DispatchCustomerphone", "删除失败,请稍候再试");
            return;
        }

        list.remove(position);
    }

    public void clear() {
        if (list != null) {
            list.clear();
        }
    }

    public static class CustomerInfo {
        public String customerName;
    }
}
