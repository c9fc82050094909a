package com.brivitro.pdaunity.component.http.rqto.pdasys;

/*
{
"checkExpress":"true"	//验件
"checkInterceptWarn":"true" //拦截
"checkMismatch":"false"	//错件
"nextSiteCode":"0"		//下站代码
"flag":"1"	//这个标识就是判断传的是运单还是包裹.1运单，2包裹
}
 */
public class ConditionCheckRQTO {
    public boolean checkExpress;
    public boolean checkInterceptWarn;
    public boolean checkMismatch;
    public String billCode;
    public String mark;
    public String nextSiteCode; //这个传""///"0"
    public String packageNo;
    /**
     * 1 means billCode and 2 means packageNo. Left unset, it stays 0, which matches neither value.
     */
    public int flag;
}
