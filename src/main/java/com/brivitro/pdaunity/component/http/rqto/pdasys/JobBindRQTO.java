/*
 * Plain holder of one job binding: a car, a post, the bound employees and the previous or next
 * site. employeeInfos starts as an empty ArrayList, so callers can add to it without a null check,
 * and noCarLoadMan starts false.
 */
package com.brivitro.pdaunity.component.http.rqto.pdasys;

import java.util.ArrayList;
import java.util.List;

public class JobBindRQTO {

    public String type = "";
    public int scanType;
    public int sno;
    public String eventTime;            //现在的时间 格式如同2019-1-1 20:20:20
    public String carNumber;                            //车辆的编码 ：可以是车辆的大在线id。也可以是其它编码.
    public String carSignNo;                            //车辆的签封码
    public String postCode;                     //岗位编码
    public String postName;                    //岗位名字
    public List<EmployeeInfos> employeeInfos = new ArrayList<>();      //员工信息,可以是多个
    public int preOrNextSiteId;           //上下一站id，网点id
    public String preOrNextSiteCode; //网点代码
    public String preOrNextSiteName;//网点名称
    public String delayUpload; //延迟上传
    public boolean noCarLoadMan = false;  //无车装车人员模式


    /**
     * Static nested holder for one employee in the binding; its fields stay null until set.
     */
    public static class EmployeeInfos {

        public String employeeNumber;

        public String employeeName;

        public String jiamiNumber;

        public String gunLoginId;


        public String postName;


        public String postCode;
    }

}
