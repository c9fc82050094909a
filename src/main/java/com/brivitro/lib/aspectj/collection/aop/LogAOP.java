/*
 * Forwards MQTT log lines: after MQTTManager.logCallBack(String) runs, its one argument is
 * prefixed with "MQTT :" and logged with code 9.
 */
package com.brivitro.lib.aspectj.collection.aop;

import com.brivitro.lib.aspectj.collection.log.MyLogger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

/**
 * 描述：AspectJ面向切面编程采集 MQTT 日志
 */
@Aspect
public class LogAOP {

    /**
     * 单例切面：已织入的代码通过 aspectOf() 取得实例并调用通知方法
     */
    private static final LogAOP INSTANCE = new LogAOP();

    public static LogAOP aspectOf() {
        return INSTANCE;
    }

    private final String TAG = "AspectJ_Log";

    /**
     * MQTT 日志
     */

    @After("execution(* com.brivitro.pdaunity.component.event.mqtt.MQTTManager.logCallBack(java.lang.String))")
    public void onLogAfter(JoinPoint joinPoint) {
        try {
            // A null argument makes toString throw; the exception is caught and printed, so
            // nothing is logged for that call.
            MyLogger.log(9, null, null, null, "MQTT :" + joinPoint.getArgs()[0].toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
