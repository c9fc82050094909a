/*
 * Splits a list into consecutive chunks of subSize elements, with the last chunk holding any
 * remainder; chunks are subList views backed by the input. For 10 elements and subSize 3, count
 * becomes 4 and the chunks cover 0-3, 3-6, 6-9 and 9-10.
 */
package com.brivitro.pdaunity.component.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    public static <T> List<List<T>> sub(List<T> list, int subSize) {
        List<List<T>> rs = new ArrayList<>();
        // A shorter list is returned as the only element, unsplit.
        if (list.size() < subSize) {
            rs.add(list);
            return rs;
        }
        int len = list.size();
        int count = len / subSize;
        int mod = len % subSize;
        if (mod > 0) {
            count++;
        }
        for (int i = 1; i <= count; i++) {
            if (mod == 0) {
                rs.add(list.subList((i - 1) * subSize, subSize * i));
            } else {
                if (i == count) {
                    rs.add(list.subList((i - 1) * subSize, len));
                } else {
                    rs.add(list.subList((i - 1) * subSize, subSize * i));
                }
            }

        }
        return rs;
    }

}
