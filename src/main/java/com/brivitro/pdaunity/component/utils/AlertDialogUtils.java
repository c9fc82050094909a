package com.brivitro.pdaunity.component.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * @describe   弹窗工具类
 */
public class AlertDialogUtils {
    /**
     * 显示单按钮的通用提示框，可指定按钮的颜色
     * @param context 上下文
     * @param title 标题
     * @param msg 消息内容
     * @param okBtnText 确定按钮的文本
     * @param okBtnColorId 确定按钮文字的颜色id
     * @param okListener 确定按钮点击事件
     */
    public static void showSingleDialog(Context context,String title,String msg,String okBtnText,int okBtnColorId,final DialogInterface.OnClickListener okListener){
        AlertDialog alertDialog = createSingleDialog(context,title,msg,okBtnText,okListener);
        // show() must come before getButton(), because the buttons do not exist until the dialog
        // is shown.
        alertDialog.show();
        //修改按钮颜色
        Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // okBtnColorId is a color resource id, not an ARGB color value.
        btn.setTextColor(context.getResources().getColor(okBtnColorId));
        //修改取消按钮颜色
        btn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn.setTextColor(0xFF888888);
    }

    /**
     * 显示双按钮的通用提示框，可指定确定按钮的颜色
     * @param context 上下文
     * @param title 标题
     * @param msg 消息内容
     * @param okBtnText 确定按钮的文本
     * @param cancelBtnText 取消按钮的文本
     * @param okBtnColorId 确定按钮文本颜色id
     * @param callback 点击事件
     */
    public static void showDoubleDialog(Context context,String title,String msg,String okBtnText,String cancelBtnText,int okBtnColorId,final DialogInterface.OnClickListener callback){
        AlertDialog alertDialog = createDoubleDialog(context,title,msg,okBtnText,cancelBtnText,callback);
        alertDialog.show();
        //修改按钮颜色
        Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn.setTextColor(context.getResources().getColor(okBtnColorId));
        //修改取消按钮颜色
        btn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Opaque grey in ARGB form.
        btn.setTextColor(0xFF888888);
    }

    /**
     * 创建单按钮通用提示框
     * @param context 上下文
     * @param title 标题
     * @param msg 消息内容
     * @param okBtnText 确定按钮文字
     * @param okListener 点击事件
     * @return 单按钮提示框
     */
    public static AlertDialog createSingleDialog(Context context,String title,String msg,String okBtnText,final DialogInterface.OnClickListener okListener){
        // Not cancelable: neither the back key nor a touch outside dismisses it, so the button is
        // the only way out.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(okBtnText,okListener)
                .create();
    }

    /**
     * 创建双按钮通用提示框
     * @param context 上下文
     * @param title 标题
     * @param msg 消息内容
     * @param okBtnText 确定按钮文字
     * @param cancelBtnText 取消按钮文字
     * @param givenOkListener 点击事件
     * @return 双按钮提示框
     */
    public static AlertDialog createDoubleDialog(Context context,String title,String msg,String okBtnText,String cancelBtnText,final DialogInterface.OnClickListener givenOkListener){
        // Both buttons share one listener; tell them apart by its which argument, BUTTON_POSITIVE
        // or BUTTON_NEGATIVE. The dialog is also not cancelable.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(okBtnText, givenOkListener)
                .setNegativeButton(cancelBtnText,givenOkListener)
                .create();
    }

}
