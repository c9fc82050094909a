package com.brivitro.pdaunity.component.http.rpto.pdazto;

import java.util.List;

/**
 * @package com.brivitro.pdaunity.component.http.rpto.pdazto
 * @className: AreaCodeRPTO
 * @description: 工作环节扫描数据返回
 */
public class AreaCodeRPTO {


    /**
     * centerId : 63
     * workShopId : 840
     * workShopName : B区
     * unLoadPorts : [{"modifyDate":null,"enabled":1,"unLoadPortName":"01口","unLoadPortCode":"01"}]
     */

    public int centerId;
    public int workShopId;
    public String workShopName;
    public List<UnLoadPort> unLoadPorts;

    /**
     * One unload port of the workshop. enabled is an int, so it reads 0 when absent, and
     * modifyDate may be null, as in the sample.
     */
    public class UnLoadPort {
        /**
         * modifyDate : null
         * enabled : 1
         * unLoadPortName : 01口
         * unLoadPortCode : 01
         */


        public String modifyDate;
        public int enabled;
        public String unLoadPortName;
        public String unLoadPortCode;
    }
}
