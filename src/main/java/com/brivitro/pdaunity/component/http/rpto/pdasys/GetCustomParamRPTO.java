/*
 * Custom parameter set with place, center, site, bindBagGap and nested repeat-check intervals.
 */
package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class GetCustomParamRPTO {

    public String place;
    public int center;
    public int site;
    public int bindBagGap; //校验订单与集包袋的打印时间-垫付款重复缓存10分钟提示
    public CheckRepeatTimeDTO checkRepeatTime;

    public static class CheckRepeatTimeDTO {
        /**
         * Starts at 10 if the incoming data leaves out branchCar.
         */
        public int branchCar = 10;  //支线车检查间隔
    }



}
