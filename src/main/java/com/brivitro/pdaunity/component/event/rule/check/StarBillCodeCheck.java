/*
 * Validates barcodes whose check only requires a full match of the starBillRule pattern of the
 * CheckRule from TinySet. Separately, the static validateBillCode and getRightBillCode offer the
 * weighted mod-11 check-digit scheme also used in BillCodeCheck. getValidateNum chooses the
 * weights by length, getTargetArray converts the characters, and calcLastNum produces the digit.
 */
package com.brivitro.pdaunity.component.event.rule.check;

import com.brivitro.pdaunity.component.sp.model.CheckRule;
import com.brivitro.tinyset.TinySet;

import java.util.HashMap;

/**
 * 星标件面单条码规则
 */
public class StarBillCodeCheck implements Check {

    @Override
    public boolean check(String code) {
        CheckRule checkRule = TinySet.get(CheckRule.class);
        return code.matches(checkRule.starBillRule);
    }

    /**
     * 是否为电子面单
     *
     * @param barcode barcode
     * @return boolean
     */
    private boolean isElectronicSurfaceSingle(String barcode,String rule) {
        // True only when the whole barcode matches rule.
        return barcode.matches(rule);
    }
    /**
     * 魔数
     */
    private static final int MAGIC_NUMBER = 11;
    /**
     * key-条码位数，value-各位数字对应的权重
     */
    private static final HashMap<Integer, int[]> MAGIC_MAP = new HashMap<Integer, int[]>() {
        {
            // One weight per digit before the check digit; the length-15 row has 12 weights
            // because its first two characters are skipped.
            put(12, new int[]{2, 5, 4, 11, 8, 9, 7, 6, 1, 10, 3});
            put(14, new int[]{10, 7, 13, 3, 5, 2, 9, 1, 11, 12, 4, 6, 8});
            put(15, new int[]{2, 5, 4, 11, 12, 8, 9, 7, 6, 1, 10, 3});
            put(16, new int[]{13, 3, 10, 4, 7, 9, 8, 11, 5, 1, 6, 14, 12, 2, 15});
        }
    };

    /**
     * 校验面单
     *
     * @param input input
     * @return boolean
     */
    public static boolean validateBillCode(String input) {
        try {
            // Any exception, including the one for an unsupported length, gives false.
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
        // Replaces only the final character with the computed digit, so the length is kept; an
        // unsupported length throws before this point.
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
        if (len == 15) {
            // Drops the first two characters, which leaves 13, of which the first 12 are weighted.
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
            // Subtracting 48, the code of '0', turns each digit character into its value.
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
        // The result lies in 1..11, and the switch turns 10 into 0 and 11 into 6. Example: a sum
        // of 22 gives 11 - 0 = 11, returned as 6, and a sum of 25 gives 11 - 3 = 8.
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
