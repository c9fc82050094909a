/*
 * Logs every executed View.OnClickListener.onClick as a type-1 entry: the listener's class name,
 * the method name and, when the clicked view is a Button or TextView, its trimmed text. Woven code
 * reaches the single instance through aspectOf().
 */
package com.brivitro.lib.aspectj.collection.aop;

import android.widget.Button;
import android.widget.TextView;

import com.brivitro.lib.aspectj.collection.log.MyLogger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ViewClickAOP {

    /**
     * 单例切面：已织入的代码通过 aspectOf() 取得实例并调用通知方法
     */
    private static final ViewClickAOP INSTANCE = new ViewClickAOP();

    public static ViewClickAOP aspectOf() {
        return INSTANCE;
    }

    private final String TAG = "AspectJ_ViewClick";

    @Pointcut("execution(* android.view.View.OnClickListener.onClick(..))")//方法切入点
    public void clickMethod() {
    }

    @Before("clickMethod()")
    public void onViewClick(JoinPoint joinPoint) {
        try {
            //获取切面的签名
            Signature signature = joinPoint.getSignature();
            //签名类型
            String type = signature.getDeclaringType().getSimpleName();

            //获取到传入的View
            Object view = joinPoint.getArgs()[0];
            // Views that show no text, such as an ImageView, keep this empty label.
            String text = "";
            //根据传入的控件类型,获取对应控件的文字
            if (view instanceof Button) {
                text = ((Button) view).getText().toString().trim();
            } else if (view instanceof TextView) {
                text = ((TextView) view).getText().toString().trim();
            }

            //1: 点击事件
            MyLogger.log(1, type, signature.getName(), text, null);
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a logging failure does not stop the click
            // handler from running.
            e.printStackTrace();
        }
    }
}
