/*
 * Sender and receiver mobile numbers, plus a list of customer account entries.
 */
package com.brivitro.pdaunity.component.http.rpto.scansh;

import java.util.List;

public class OrderCustomerAccountRPTO {

    public String senderMobile;
    public String receiverMobile;
    public List<Account> accounts;

    /**
     * hasDefault is a boolean on each entry, and nothing here limits how many entries set it.
     */
    public static class Account {

        public String siteAccountDetailId;
        public String shipperCode;
        public String customerName;
        public String partnerName;
        public String shipperName;
        public boolean hasDefault;
    }
}
