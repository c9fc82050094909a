/*
 * Times barcode scans and logs their content through MyLogger. onScanStart stamps the time after
 * each SupportActivity.onKeyDown; the next onScan logs the delay since that stamp as decode time
 * (type 7), clears the stamp, then logs the scanned text (type 5). onComplete is timed around its
 * own run and logged as type 6. Woven code reaches the single shared instance through aspectOf().
 */
package com.brivitro.lib.aspectj.collection.aop;

import com.brivitro.lib.aspectj.collection.log.MyLogger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class ScanAOP {

    /**
     * 单例切面：已织入的代码通过 aspectOf() 取得实例并调用通知方法
     */
    private static final ScanAOP INSTANCE = new ScanAOP();

    public static ScanAOP aspectOf() {
        return INSTANCE;
    }

    private long mStartTime = 0;

    @Before("execution(* com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1.Input.onScan(java.lang.String))")
    public void onScanContent(JoinPoint joinPoint) {

        // Zero means no key press since the last scan, so a repeat scan without a key press logs
        // no decode time.
        if (mStartTime != 0) {
            //7: 扫描解码耗时
            MyLogger.log(7, null, null, null, "" + (System.currentTimeMillis() - mStartTime));
            mStartTime = 0;
        }

        //5: 扫描内容
        MyLogger.log(5, null, null, null, joinPoint.getArgs()[0].toString());
    }

    @Around("execution(* com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1.Callback.onComplete())")
    public void onScanComplete(ProceedingJoinPoint joinPoint) throws Throwable {

        long time = System.currentTimeMillis();

        joinPoint.proceed();

        //6: 扫描耗时
        MyLogger.log(6, null, null, null, "" + (System.currentTimeMillis() - time));

    }

    @After("execution(* com.brivitro.pdaunity.base.activity.SupportActivity.onKeyDown(..))")
    public void onScanStart(JoinPoint joinPoint) {

        mStartTime = System.currentTimeMillis();
    }

}
