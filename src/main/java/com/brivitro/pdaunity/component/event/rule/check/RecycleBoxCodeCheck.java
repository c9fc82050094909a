/*
 * Accepts a code only when it fully matches the recycleBoxRule pattern of the CheckRule from
 * TinySet and ends with the mod-10 check digit from getValidateNum.
 */
package com.brivitro.pdaunity.component.event.rule.check;

import com.brivitro.pdaunity.component.sp.model.CheckRule;
import com.brivitro.tinyset.TinySet;

public class RecycleBoxCodeCheck implements Check {
    @Override
    public boolean check(String code) {
        return code.matches(TinySet.get(CheckRule.class).recycleBoxRule) && code.endsWith(getValidateNum(code));
    }

    /**
     * 得到当前的正确的校验码
     *
     * @param barcode barcode
     * @return String
     */
    private static String getValidateNum(String barcode) {
        int rightNum = 0;
        char[] barcodeNums = barcode.toCharArray();
        int oddNum = 0;
        int evenNum = 0;
        int count = 0;
        //-2排除校验位
        for (int i = barcodeNums.length - 2; i >= 1; i--) {
            if (i % 2 != 0) {
                oddNum = oddNum + Integer.parseInt(String.valueOf(barcodeNums[i]));
            } else {
                evenNum = evenNum + Integer.parseInt(String.valueOf((barcodeNums[i])));
            }
        }
        // Example: for 1234566, indices 5 down to 1 give an odd sum of 6+4+2=12 and an even sum of
        // 5+3=8. Then 36+8=44, so the digit is 10-4=6; index 0 is never added.
        count = oddNum * 3 + evenNum;
        rightNum = count % 10;
        if (rightNum == 0) {
            return rightNum + "";
        }
        return 10 - rightNum + "";

    }
}
