/*
 * Records what a user picks in a dialog. After any DialogInterface.OnClickListener.onClick runs,
 * it reads the dialog and the clicked index from the call's arguments. It then logs either the
 * pressed button's text with the dialog message, or the chosen list item's text. Platform and
 * androidx AlertDialog go to two overloads with the same logic, and any other dialog type is
 * ignored. Every step is wrapped so a failure only prints a stack trace and never reaches the
 * click handler's caller.
 */
package com.brivitro.lib.aspectj.collection.aop;

import android.app.AlertDialog;
import android.widget.TextView;

import com.brivitro.lib.aspectj.collection.log.MyLogger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

/**
 * 描述：AspectJ 用于AlertDialog选择
 */
@Aspect
public class AlertDialogAOP {

    /**
     * 单例切面：已织入的代码通过 aspectOf() 取得实例并调用通知方法
     */
    private static final AlertDialogAOP INSTANCE = new AlertDialogAOP();

    public static AlertDialogAOP aspectOf() {
        return INSTANCE;
    }

    private final String TAG = "AspectJ_AlertDialog";
    /**
     * Shared by all clicks on the singleton aspect and overwritten by each one.
     */
    private String mDialogTv = "";

    @After("execution(* android.content.DialogInterface.OnClickListener.onClick(..))")
    public void getDialogInfo(JoinPoint joinPoint) {
        try {
            // onClick takes (DialogInterface, int), so argument 0 is the dialog and argument 1 the
            // clicked index.
            Object dialog = joinPoint.getArgs()[0];
            int index = (int) joinPoint.getArgs()[1];

            //判断原生AlertDialog类型
            if (dialog instanceof AlertDialog) {
                disposeDialog((AlertDialog) dialog, index, joinPoint.getSignature());
            }else if(dialog instanceof androidx.appcompat.app.AlertDialog){//判断androidx.appcompat.app.AlertDialog类型
                disposeDialog((androidx.appcompat.app.AlertDialog) dialog, index, joinPoint.getSignature());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void disposeDialog(AlertDialog dialog, int which, Signature signature) {
        try {
            // Negative values are the DialogInterface.BUTTON_* constants (BUTTON_POSITIVE is -1),
            // which getButton accepts; non-negative values are list positions.
            if (which < 0) {
                //获取点击事件
                mDialogTv = dialog.getButton(which).getText().toString();
                //获取对话框内容
                String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
                MyLogger.log(3, signature.getDeclaringType().getSimpleName(), signature.getName(), mDialogTv, message);
            } else {
                //列表选择框
                mDialogTv = (String) dialog.getListView().getAdapter().getItem(which);
                MyLogger.log(2, signature.getDeclaringType().getSimpleName(), signature.getName(), mDialogTv, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disposeDialog(androidx.appcompat.app.AlertDialog dialog, int which, Signature signature) {
        try {
            // Same branches as the platform overload: button clicks log with code 3 and the
            // message text, list picks with code 2 and no message.
            if (which < 0) {
                //获取点击事件
                mDialogTv = dialog.getButton(which).getText().toString();
                //获取对话框内容
                String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
                MyLogger.log(3, signature.getDeclaringType().getSimpleName(), signature.getName(), mDialogTv, message);
            } else {
                //列表选择框
                mDialogTv = (String) dialog.getListView().getAdapter().getItem(which);
                MyLogger.log(2, signature.getDeclaringType().getSimpleName(), signature.getName(), mDialogTv, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
