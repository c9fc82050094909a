/*
 * One check: true only for a non-null list with at least one element.
 */
package com.brivitro.pdaunity.base.utils;

import java.util.List;

/**
 * 检验
 */

public class DataVerifyUtils {

    public static boolean verify(List list) {
        return list != null && list.size() > 0;
    }

}
