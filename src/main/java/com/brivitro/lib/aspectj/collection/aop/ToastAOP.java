/*
 * Before every call to Toast.show(), reads the toast's text from its view and logs it as type 4.
 * The view is expected to be a LinearLayout whose first child is either the TextView or another
 * LinearLayout whose first child is the TextView.
 */
package com.brivitro.lib.aspectj.collection.aop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivitro.lib.aspectj.collection.log.MyLogger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * <p>Toast内容获取</p>
 *
 */
@Aspect
public class ToastAOP {

    private final String TAG = "AspectJ_Toast";
    private String mToastTv = "";

    @Before("call(* android.widget.Toast.show())")
    public void getToastText(JoinPoint joinPoint) {
        try {
            Toast toast = (Toast) joinPoint.getTarget();//获取到Toast对象

            LinearLayout toastView = (LinearLayout) toast.getView();

            View childAt = toastView.getChildAt(0);//获取Toast布局

            // Reset for each toast, so a layout matching neither branch logs an empty string.
            mToastTv = "";

            if (childAt instanceof TextView) {
                //如果是TextView
                mToastTv = ((TextView) childAt).getText().toString();
            } else if (childAt instanceof LinearLayout) {
                //如果是LinearLayout
                mToastTv = ((TextView) ((LinearLayout) childAt).getChildAt(0)).getText().toString();
            }

            //4: Toast内容
            MyLogger.log(4, null, null, null, mToastTv);
        } catch (Exception e) {
            // A null view or an unexpected layout throws before logging, so nothing is recorded
            // for that toast.
            e.printStackTrace();
        }
    }
}
