/*
 * Times every method annotated with TimeConsuming. The pointcut matches executions of such
 * methods, and the around advice runs the method between two clock reads. It then logs the class
 * name, method name, the annotation's value and the elapsed milliseconds.
 */
package com.brivitro.lib.aspectj.collection.aop;

import com.brivitro.lib.aspectj.collection.annotation.TimeConsuming;
import com.brivitro.lib.aspectj.collection.log.MyLogger;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;

/**
 * 描述：AspectJ 统计方法耗时
 */
@Aspect
public class CustomTimeConsumingAOP {

    private final String TAG = "AspectJ_TimeConsuming";

    @Pointcut("execution(@com.brivitro.lib.aspectj.collection.annotation.TimeConsuming * *(..))")
    public void methodTimeconsuming() {

    }

    @Around("methodTimeconsuming()")
    public Object onMethodTimeconsuming(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            MethodSignature signature = (MethodSignature) joinPoint.getSignature();
            //获取了注解所在的方法所在的类的简单名称，例如"MainActivity"
            String className = signature.getDeclaringType().getSimpleName();
            //获取了它正在拦截的方法名称，例如getAddMethod
            String methodName = signature.getName();

            Method method = signature.getMethod();
            // Read by reflection from the intercepted method, which the runtime retention of
            // TimeConsuming allows.
            TimeConsuming annotation = method.getAnnotation(TimeConsuming.class);
            String value = annotation.value();
            // Wall-clock milliseconds: a call finishing in under a millisecond logs 0, and a clock
            // change during the call skews the figure.
            long BeginTime = System.currentTimeMillis();
            // An exception from the method is printed here and rethrown to the caller, and no
            // time is logged for that call. A result is handed back to the caller.
            Object result = joinPoint.proceed();
            long ElapsedTime = System.currentTimeMillis() - BeginTime;
            // Elapsed time goes in as text, e.g. 35 ms becomes "35".
            MyLogger.log(100, className, methodName, value, ElapsedTime + "");
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            throw throwable;
        }
    }
}
