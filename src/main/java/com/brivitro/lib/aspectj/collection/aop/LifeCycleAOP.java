/*
 * Logs Activity and Fragment lifecycle calls. Before a woven on* method matching the pointcut's
 * platform, support or androidx types runs, the advice takes the simple name of the method's
 * declaring class. It logs that name with code 0, but only for onCreate, onResume, onPause and
 * onDestroy. Classes whose names appear in the exclusion list are skipped.
 */
package com.brivitro.lib.aspectj.collection.aop;

import com.brivitro.lib.aspectj.collection.log.MyLogger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * 描述：AspectJ面向切面编程抽取生命周期：基于@Before动态代码嵌入
 */
@Aspect
public class LifeCycleAOP {

    /**
     * 单例切面：已织入的代码通过 aspectOf() 取得实例并调用通知方法
     */
    private static final LifeCycleAOP INSTANCE = new LifeCycleAOP();

    public static LifeCycleAOP aspectOf() {
        return INSTANCE;
    }

    private final String TAG = "AspectJ_LifeCycle";

    @Before("execution(* android.support.v4.app.FragmentActivity.on*(..)) || " +
            "execution(* android.support.v4.app.Fragment.on*(..)) || " +
            "execution(* android.app.Activity.on*(..)) || " +
            "execution(* android.app.Fragment.on*(..)) || " +
            "execution(* androidx.appcompat.app.AppCompatActivity.on*(..)) || " +
            "execution(* androidx.fragment.app.Fragment.on*(..)) || " +
            "execution(* androidx.fragment.app.FragmentActivity.on*(..))")
    public void onLifeCyclerBefore(JoinPoint joinPoint) {
        try {
            Signature signature = joinPoint.getSignature();
            // For an override this is the overriding class, e.g. MainActivity.onResume logs
            // "MainActivity", while a base such as MvpActivity reached through super is dropped by
            // filterClass.
            String className = signature.getDeclaringType().getSimpleName();
            String methodName = signature.getName();
            if (filterClass(className) && filterLifeCycleMethod(methodName)) {
                MyLogger.log(0, className, methodName, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Matches whole simple names only, so a subclass such as MyFragment still passes.
     */
    private boolean filterClass(String className) {
        return !(
                "Fragment".equals(className) ||
                        "MvpFragment".equals(className) ||
                        "DialogFragment".equals(className) ||
                        "AbsScanFragmentV1".equals(className) ||
                        "ProgressDialogFragment".equals(className) ||
                        "AbsWeightScanFragmentV1".equals(className) ||
                        "SupportFragment".equals(className) ||
                        "FragmentActivity".equals(className) ||
                        "TitleBarActivity".equals(className) ||
                        "SupportActivity".equals(className) ||
                        "MvpActivity".equals(className));
    }

    /**
     * Other on* calls such as onStart or onStop match the pointcut but are not logged.
     */
    private boolean filterLifeCycleMethod(String methodName) {
            return "onCreate".equals(methodName) || "onResume".equals(methodName) || "onPause".equals(methodName) ||
                   "onDestroy".equals(methodName);
    }

}
