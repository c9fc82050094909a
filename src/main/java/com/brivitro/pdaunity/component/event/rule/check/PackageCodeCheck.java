/*
 * Validates package barcodes. Codes matching the elecPackageSignRule pattern of the CheckRule from
 * TinySet go to a weighted mod-9 check-digit test, and all other codes must match packageRule.
 * checkElecPackage and checkBagBill run the test, getValidateNum selects the weights by code
 * length, and calcLastNum computes the expected final digit.
 */
package com.brivitro.pdaunity.component.event.rule.check;

import com.brivitro.pdaunity.component.sp.model.CheckRule;
import com.brivitro.tinyset.TinySet;

import java.util.HashMap;

/**
 * 包号条码规则
 */
public class PackageCodeCheck implements Check {
    /**
     * 魔数
     */
    private static final int MAGIC_NUMBER = 9;
    /**
     * key-条码位数，value-各位数字对应的权重
     */
    private static final HashMap<Integer, int[]> MAGIC_MAP = new HashMap<Integer, int[]>() {
        {
            // Only 10-character codes are supported, and the nine weights cover the digits before
            // the check digit.
            put(10, new int[]{3, 7, 5, 11, 8, 9, 2, 6, 1});
        }
    };

    @Override
    public boolean check(String code) {
        CheckRule checkRule = TinySet.get(CheckRule.class);
        // 1、先区分普通包号和电子包号
        if (isElectronicPackage(code)) {
            // 2、校验电子包号算法
            return checkElecPackage(code);
        }
        return code.matches(checkRule.packageRule);
    }

    /**
     * 是否为电子包号
     *
     * @param barcode barcode
     * @return boolean
     */
    private static boolean isElectronicPackage(String barcode) {
        return barcode.matches(TinySet.get(CheckRule.class).elecPackageSignRule);
    }

    /**
     * 判断电子包号
     *
     * @param bag bag
     * @return boolean
     */
    public static boolean checkElecPackage(String bag) {
        return checkBagBill(bag);

    }

    /**
     * 校验包号
     *
     * @param bag 包号
     * @return boolean
     */
    public static boolean checkBagBill(String bag) {
        try {
            // Any exception, such as one for an unsupported length, gives false.
            return bag.endsWith(String.valueOf(getValidateNum(bag)));
        } catch (Exception ignored) {
            return false;
        }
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
            throw new Exception("无此类型包号");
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
            // '0' has code 48, so each digit character maps to its own value.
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
        int sum = 0;
        for (int i = 0; i < targetRay.length - 1; i++) {
            sum += targetRay[i] * magicRay[i];
        }
        // The result lies in 1..9, so a final 0 never passes. Example: 123456789 weighted sums to
        // 241, and 241 % 9 = 7, so 9 - 7 = 2 and 1234567892 passes.
        return MAGIC_NUMBER - sum % MAGIC_NUMBER;
    }
}
