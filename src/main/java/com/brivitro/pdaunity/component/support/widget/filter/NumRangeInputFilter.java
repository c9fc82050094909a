/*
 * Limits an EditText to a decimal number from 0.01 to 999.99 with at most two decimals. filter
 * builds the text as it would look after the edit. It returns the original source to accept the
 * edit, or the replaced part of dest to leave the field unchanged. An optional callback is told
 * when the range check fails.
 */
package com.brivitro.pdaunity.component.support.widget.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class NumRangeInputFilter implements InputFilter {

    // 最大值
    private final static double MAX_VALUE = 999.99;
    // 最小值
    private final static double MIN_VALUE = 0.01;

    private final static String POINTER = ".";
    private final static String ZERO_ZERO = "00";
    // 小数位数上限
    private final static int POINTER_LENGTH = 2;
    private final static String REGEX = "([0-9]|\\.)*";

    private CallBack callBack;

    public NumRangeInputFilter(CallBack callBack) {
        this.callBack = callBack;
    }

    public NumRangeInputFilter() {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        // 验证删除等按键
        if (end - start == 0){
            // An empty replacement, as from a delete, is accepted without any further check.
            return source;
        }

        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        // 粘贴及输入
        String newVStr = destText.substring(0, dstart) + sourceText.substring(start, end) + destText.substring(dend, dest.length()); // 操作后的值

        if (!newVStr.matches(REGEX)) { // 非法字符不视为变化，返回原来字符
            return dest.subSequence(dstart, dend);
        }

        if (newVStr.contains(POINTER)) {
            if (newVStr.startsWith(POINTER)) { // 以小数点开头视为非法
                return dest.subSequence(dstart, dend);
            } else if (newVStr.indexOf(POINTER) != newVStr.lastIndexOf(POINTER)) { // 包含2个小数点视为非法
                return dest.subSequence(dstart, dend);
            }
        }

        if (newVStr.contains(POINTER)) {
            // 如果是以小数点结尾的视为正常输入
            if (!newVStr.endsWith(POINTER)) {
                // 判断小数点的位数
                String[] str = newVStr.split("\\.");
                // "12.345" has three decimals and is rejected; "12." skips this check and is
                // allowed while typing.
                int poiLength = str[1].length();
                if (poiLength > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {
            // 以小数点或00开头视为非法
            if (newVStr.startsWith(POINTER) || newVStr.startsWith(ZERO_ZERO)) {
                return dest.subSequence(dstart, dend);
            }
        }

        // 范围校验：小数位已满时才判断下限，以免阻断 0.05 等中间输入
        double value = Double.parseDouble(newVStr);
        boolean decimalsFull = newVStr.contains(POINTER)
                && newVStr.length() - newVStr.indexOf(POINTER) - 1 == POINTER_LENGTH;
        // "1000" fails the upper bound at once; "0.0" passes because only one decimal is typed,
        // while "0.00" is rejected with a message.
        if (value > MAX_VALUE || (value < MIN_VALUE && decimalsFull)) {
            if (callBack != null) {
                callBack.showMsg("输入值超出范围 " + MIN_VALUE + " - " + MAX_VALUE);
            }
            return dest.subSequence(dstart, dend);
        }

        return source;
    }

    public interface CallBack{
        void showMsg(String msg);
    }

}
