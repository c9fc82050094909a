/*
 * Static helpers for null-aware equality, comparison and string conversion, and for boxing or
 * unboxing long and int arrays element by element.
 */
package com.brivitro.pdaunity.component.utils;

public class ObjectUtils {

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private ObjectUtils() {
        throw new AssertionError();
    }

    /**
     * 判断两对象是否相等
     */
    public static boolean isEquals(Object o1, Object o2) {
        // The identity test comes first, so two nulls or the same object return true without
        // calling equals.
        return (o1 == o2) || (o1 == null ? o2 == null : o1.equals(o2));
    }

    /**
     * null转化为Empty字符串
     */
    public static String nullStrToEmpty(Object obj) {
        return (obj == null ? "" : (obj instanceof String ? (String) obj : obj.toString()));
    }

    /**
     * 将long[]转化为Long数组
     */
    public static Long[] transformLongArray(long[] lu) {
        Long[] _lu = new Long[lu.length];
        for (int i = 0; i < lu.length; i++) {
            _lu[i] = Long.valueOf(lu[i]);
        }
        return _lu;
    }

    /**
     * 将Long数组转化为long[]
     */
    public static long[] transformLongArray(Long[] lu) {
        long[] _lu = new long[lu.length];
        for (int i = 0; i < lu.length; i++) {
            // Unboxing a null element throws NullPointerException, and the Integer overload
            // behaves the same way.
            _lu[i] = (long) lu[i];
        }
        return _lu;
    }

    /**
     * 将int[]转化为Integer数组
     */
    public static Integer[] transformIntArray(int[] iu) {
        Integer[] _iu = new Integer[iu.length];
        for (int i = 0; i < iu.length; i++) {
            _iu[i] = Integer.valueOf(iu[i]);
        }
        return _iu;
    }

    /**
     * 将Integer数组转化为int[]
     */
    public static int[] transformIntArray(Integer[] iu) {
        int[] _iu = new int[iu.length];
        for (int i = 0; i < iu.length; i++) {
            _iu[i] = iu[i];
        }
        return _iu;
    }

    /**
     * 比较，null视为最小
     */
    public static <V> int compare(V t1, V t2) {
        if (t1 == null) {
            return t2 == null ? 0 : -1;
        }
        return t2 == null ? 1 : ((Comparable) t1).compareTo(t2);
    }
}
