/*
 * Wraps a list of records, each pairing a bill code and sender user code with numeric ids.
 */
package com.brivitro.pdaunity.component.http.rpto.pdazto;

import java.util.List;

public class OutRecNotSendRPTO {

    /**
     * list : [{"id":1,"billCode":"110569098553","preSiteId":1,"recBziUserId":1,"sendUserCode":"999999"}]
     */

    public List<Data> list;

    /**
     * Static, so each list element is built without an outer OutRecNotSendRPTO instance.
     */
    public static class Data {
        /**
         * id : 1
         * billCode : 110569098553
         * preSiteId : 1
         * recBziUserId : 1
         * sendUserCode : 999999
         */

        public long id;
        public String billCode;
        /**
         * preSiteId and recBziUserId are primitive longs, so an absent value reads as 0 rather
         * than null.
         */
        public long preSiteId;
        public long recBziUserId;
        public String sendUserCode;



    }
}
