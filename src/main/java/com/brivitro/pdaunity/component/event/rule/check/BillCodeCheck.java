/*
 * Validates waybill barcodes. Codes matching the elecBillRule pattern of the CheckRule from
 * TinySet must carry a correct weighted mod-11 check digit, and all other codes need only match
 * billRule. getValidateNum picks the weights by code length, getTargetArray turns the characters
 * into digits, and calcLastNum folds them into the expected last digit. validateBillCode compares
 * that digit with the code, and getRightBillCode writes it into the code.
 */
package com.brivitro.pdaunity.component.event.rule.check;

import com.brivitro.pdaunity.component.sp.model.CheckRule;
import com.brivitro.tinyset.TinySet;

import java.util.HashMap;

/**
 * 面单条码校验规则
 */
public class BillCodeCheck implements Check {
    /**
     * 魔数
     */
    private static final int MAGIC_NUMBER = 11;
    /**
     * key-条码位数，value-各位数字对应的权重
     */
    private static final HashMap<Integer, int[]> MAGIC_MAP = new HashMap<Integer, int[]>() {
        {
            // Each row has one weight per digit before the check digit: 11, 13 and 15 weights for
            // lengths 12, 14 and 16. The length-15 row has 12 weights because the first two
            // characters are dropped first.
            put(12, new int[]{2, 5, 4, 11, 8, 9, 7, 6, 1, 10, 3});
            put(14, new int[]{10, 7, 13, 3, 5, 2, 9, 1, 11, 12, 4, 6, 8});
            put(15, new int[]{2, 5, 4, 11, 12, 8, 9, 7, 6, 1, 10, 3});
            put(16, new int[]{13, 3, 10, 4, 7, 9, 8, 11, 5, 1, 6, 14, 12, 2, 15});
        }
    };

    @Override
    public boolean check(String code) {
       CheckRule checkRule = TinySet.get(CheckRule.class);
        // 1、先区分标签纸和电子面单
        if (isElectronicSurfaceSingle(code, checkRule.elecBillRule)) {
            // 2、校验电子面单算法
            return validateBillCode(code);
        }
        return code.matches(checkRule.billRule);
    }


    /**
     * 是否为电子面单
     *
     * @param barcode barcode
     * @return boolean
     */
    private boolean isElectronicSurfaceSingle(String barcode,String rule) {
        return barcode.matches(rule);
    }


    /**
     * 校验面单
     *
     * @param input input
     * @return boolean
     */
    public static boolean validateBillCode(String input) {
        try {
            // Any exception, such as one for an unsupported length or a null input, gives false.
            return input.endsWith(String.valueOf(getValidateNum(input)));
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * 获取正确的条码
     *
     * @param bill bill
     * @return String
     */
    public static String getRightBillCode(String bill) throws Exception {
        int validateNum = getValidateNum(bill);
        if (bill.endsWith(String.valueOf(validateNum))) {
            return bill;
        }
        // Otherwise only the last character is swapped for the computed digit, so the length is
        // kept; an unsupported length has already thrown by this point.
        String substring = bill.substring(0, bill.length() - 1);
        return substring.concat(String.valueOf(validateNum));
    }

    /**
     * 获取正确的最后一位验证码
     *
     * @param input input
     * @return int
     */
    private static int getValidateNum(String input) throws Exception {
        int len = input.length();
        if (!MAGIC_MAP.keySet().contains(len)) {
            throw new Exception("无此类型单号");
        }
        // A 15-character code is weighted on its last 13 characters, but the weights are still the
        // ones stored under length 15.
        if (len == 15) {
            input = input.substring(2, len);
        }
        int[] magicRay = MAGIC_MAP.get(len);
        int[] targetRay = getTargetArray(input);
        return calcLastNum(targetRay, magicRay);
    }

    /**
     * 获取待校验的每位数字的数组
     *
     * @param input input
     * @return int[]
     */
    private static int[] getTargetArray(String input) {
        int[] result = new int[input.length()];
        char[] inputs = input.toCharArray();
        for (int i = 0; i < input.length(); i++) {
            // '0' has code 48, so '7' becomes 7.
            result[i] = inputs[i] - 48;
        }
        return result;
    }

    /**
     * 最后一位验证码计算
     *
     * @param targetRay targetRay
     * @param magicRay  magicRay
     * @return int
     */
    private static int calcLastNum(int[] targetRay, int[] magicRay) {
        int result = 0;
        int sum = 0;
        for (int i = 0; i < targetRay.length - 1; i++) {
            sum += targetRay[i] * magicRay[i];
        }
        // 11 - sum % 11 lies in 1..11, and the switch maps 10 to 0 and 11 to 6 so the result is a
        // single digit. Example: 12345678901 with the length-12 weights sums to 271, and 271 % 11
        // = 7, which gives 4, so 123456789014 passes.
        result = MAGIC_NUMBER - sum % MAGIC_NUMBER;
        switch (result) {
            case 10:
                result = 0;
                break;
            case 11:
                result = 6;
                break;
            default:
                break;
        }
        return result;
    }


}
