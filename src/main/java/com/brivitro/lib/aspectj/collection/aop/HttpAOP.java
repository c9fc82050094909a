/*
 * Logs HTTP traffic by advising AOPInterceptor.composeWithAOP after it runs. Its first five
 * arguments are read by position as elapsed time, URL, method, request body and response body,
 * then formatted into one line and logged with code 8.
 */
package com.brivitro.lib.aspectj.collection.aop;

import com.brivitro.lib.aspectj.collection.log.MyLogger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

/**
 * 描述：AspectJ 采集网络请求信息
 */
@Aspect
public class HttpAOP {

    /**
     * 单例切面：已织入的代码通过 aspectOf() 取得实例并调用通知方法
     */
    private static final HttpAOP INSTANCE = new HttpAOP();

    public static HttpAOP aspectOf() {
        return INSTANCE;
    }

    @After("execution(* com.brivitro.pdaunity.component.http.core.base.interceptor.AOPInterceptor.composeWithAOP(..))")
    public void onHttpCollection(JoinPoint joinPoint) {
        try {
            // Positions and types must match composeWithAOP's parameters; a mismatch throws a
            // ClassCastException that is caught and only printed.
            long elapsedTime = (long) joinPoint.getArgs()[0];
            String url = (String) joinPoint.getArgs()[1];
            String method = (String) joinPoint.getArgs()[2];
            String requestData = (String) joinPoint.getArgs()[3];
            String bodyString = (String) joinPoint.getArgs()[4];

            MyLogger.log(8, null, null, null, getContent(elapsedTime, url, method, requestData, bodyString));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getContent(long elapsedTime, String url, String method, String requestData, String bodyString) {
        StringBuilder builder = new StringBuilder();
        builder.append("耗时: ").append(elapsedTime).append("ms、 ").append(method)
                .append("、 Url: ").append(url)
                .append("、 RequestBody: ").append(requestData)
                .append("、 ResponseBody: ").append(bodyString);

        //增加字符串长度判断
        if(builder.toString().length() > 2000){
            return "数据超长,放弃采集";
        }
        return builder.toString();
    }
}
