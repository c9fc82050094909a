/*
 * Parses text to numbers with a fallback default, and rounds or formats numbers to one or two
 * decimals using BigDecimal, DecimalFormat, Math.round or NumberFormat.
 */
package com.brivitro.pdaunity.component.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * @desc 类型转换工具类
 */
public class ValueUtils {

    /**
     * Empty input returns defValue at once; unparseable text such as "12a" or " 7" is logged and
     * also returns defValue.
     */
    public static int parseInt(String value, int defValue) {
        int v = defValue;
        if (TextUtils.isEmpty(value)) {
            return v;
        }
        try {
            v = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public static double parseDouble(String value, double defValue) {
        double v = defValue;
        if (TextUtils.isEmpty(value)) {
            return v;
        }
        try {
            v = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public static float parseFloat(String value, float defValue) {
        float v = defValue;
        if (TextUtils.isEmpty(value)) {
            return v;
        }
        try {
            v = Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }


    /**
     * 格式化Double数据
     *
     * <pre>
     *     eg：1.00 ---> 1  格式："#.##"
     * </pre>
     *
     * @param value
     * @param rounding true 四舍五入，false不四舍五入
     */
    public static double formatDouble(double value, boolean rounding) {
        // new BigDecimal(double) keeps the exact binary value, so 1.005, stored just below itself,
        // becomes 1.0 even with HALF_UP.
        BigDecimal big = new BigDecimal(value);
        // ROUND_DOWN truncates toward zero, e.g. -1.231 → -1.23.
        int newScale = rounding ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN;
        BigDecimal bigDecimal = big.setScale(2, newScale);
        // Trailing zeros vanish in the double: 1.50 comes back as 1.5.
        return bigDecimal.doubleValue();
    }

    /**
     * 格式化float数据
     *
     * <pre>
     *     eg ：1.0 ---> 1  格式："#.#"
     * </pre>
     *
     * @param value
     * @param rounding true 四舍五入，false不四舍五入
     */
    public static float formatFloat(float value, boolean rounding) {
        BigDecimal big = new BigDecimal(value);
        int newScale = rounding ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN;
        // One decimal: 2.25f is exact in binary, so HALF_UP gives 2.3 and DOWN gives 2.2.
        BigDecimal bigDecimal = big.setScale(1, newScale);
        return bigDecimal.floatValue();
    }

    /**
     * 超轻量级的格式化 四舍五入（DecimalFormat）
     *
     * @param value
     * @param rounding true 四舍五入，false不四舍五入
     */
    public static String formatSimpleDoubleToString(double value, boolean rounding) {
        // The no-argument DecimalFormat follows the default locale, so the decimal separator may
        // be a comma.
        DecimalFormat decimalFormat = new DecimalFormat();
        // 最大格式化小数位数
        decimalFormat.setMaximumFractionDigits(2);
        // 不分组
        decimalFormat.setGroupingUsed(false);
        // At most two digits, and trailing zeros are dropped: 1.239 → "1.23" with DOWN, 1.50 →
        // "1.5".
        decimalFormat.setRoundingMode(rounding ? RoundingMode.HALF_UP : RoundingMode.DOWN);
        return decimalFormat.format(value);
    }


    /**
     * 格式化 “#.00” 默认四舍五入
     */
    public static String formatDoubleTwo(double value) {
        // This DecimalFormat rounds HALF_EVEN and the "#" pattern allows no leading zero: 0.125
        // gives ".12" and 0.5 gives ".50", with a locale-dependent separator.
        return new DecimalFormat("#.00").format(value);
    }

    /**
     * 格式化Double类型保留两位小数 四舍五入
     *
     * @param d
     * @return
     */
    public static double formatDouble1(double d) {
        // Math.round breaks ties toward positive infinity: -0.125 becomes -12.5, then -12, then
        // -0.12.
        return (double) (Math.round(d * 100)) / 100;
    }


    public static String formatDouble(double d) {
        // Uses the default locale's format with its HALF_EVEN rounding, at most two decimals and
        // grouping off: 1234.567 gives "1234.57".
        NumberFormat nf = NumberFormat.getInstance();//得到实例
        nf.setMaximumFractionDigits(2);//设置要保留的位数
        nf.setGroupingUsed(false);

        return nf.format(d);
    }
}
