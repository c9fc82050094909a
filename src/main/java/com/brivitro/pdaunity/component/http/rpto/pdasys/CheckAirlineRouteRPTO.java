package com.brivitro.pdaunity.component.http.rpto.pdasys;

public class CheckAirlineRouteRPTO {
    //«routeInfo»  存在值的时候 的route路由字段的值是 意
    //航的路由下的运单编码最后三位有值且不在包裳的范围内 → 0
    //航的路由下的运单编码最后三位等于000~999→ 1
    //intercept(邮件路由拦截)  1:拦截   0：不拦截

    public String route = "0";

    public String intercept = "0";

}
