package com.brivitro.pdaunity.component.utils;

/**
 * <p>数组辅助工具类</p>
 */
public class ArrayUtils {

    /**
     * 禁止实例化
     */
    private ArrayUtils() {
        // Thrown so that creating an instance fails even through reflection.
        throw new AssertionError();
    }

    /**
     * Given a request to have a BooleanArray that can hold at
     * least <code>desiredSize</code> elements, returns
     * the actual size to use, based on the native
     * memory allocation size.
     *
     * @param desiredSize The necessary size
     * @return The array size to use
     */
    public static int idealBooleanArraySize(int desiredSize) {
        // One byte per boolean, so the byte size is used as is.
        return idealByteArraySize(desiredSize);
    }

    /**
     * Given a request to have a ShortArray that can hold at
     * least <code>desiredSize</code> elements, returns
     * the actual size to use, based on the native
     * memory allocation size.
     *
     * @param desiredSize The necessary size
     * @return The array size to use
     */
    public static int idealShortArraySize(int desiredSize) {
        // Sizes in bytes, then converts back to elements. 10 shorts → 20 bytes → 20 → 10 shorts;
        // 11 shorts → 22 bytes → 52 → 26 shorts.
        return idealByteArraySize(desiredSize * 2) / 2;
    }

    /**
     * Given a request to have a CharArray that can hold at
     * least <code>desiredSize</code> elements, returns
     * the actual size to use, based on the native
     * memory allocation size.
     *
     * @param desiredSize The necessary size
     * @return The array size to use
     */
    public static int idealCharArraySize(int desiredSize) {
        return idealByteArraySize(desiredSize * 2) / 2;
    }

    /**
     * Given a request to have a IntArray that can hold at
     * least <code>desiredSize</code> elements, returns
     * the actual size to use, based on the native
     * memory allocation size.
     *
     * @param desiredSize The necessary size
     * @return The array size to use
     */
    public static int idealIntArraySize(int desiredSize) {
        // 10 ints → 40 bytes → 52 → 13 ints.
        return idealByteArraySize(desiredSize * 4) / 4;
    }

    /**
     * Given a request to have an Float that can hold at
     * least <code>desiredSize</code> elements, returns
     * the actual size to use, based on the native
     * memory allocation size.
     *
     * @param desiredSize The necessary size
     * @return The array size to use
     */
    public static int idealFloatArraySize(int desiredSize) {
        return idealByteArraySize(desiredSize * 4) / 4;
    }

    /**
     * Given a request to have a Object that can hold at
     * least <code>desiredSize</code> elements, returns
     * the actual size to use, based on the native
     * memory allocation size.
     *
     * @param desiredSize The necessary size
     * @return The array size to use
     */
    public static int idealObjectArraySize(int desiredSize) {
        // Each object reference is counted as 4 bytes.
        return idealByteArraySize(desiredSize * 4) / 4;
    }

    /**
     * Given a request to have a LongArray that can hold at
     * least <code>desiredSize</code> elements, returns
     * the actual size to use, based on the native
     * memory allocation size.
     *
     * @param desiredSize The necessary size
     * @return The array size to use
     */
    public static int idealLongArraySize(int desiredSize) {
        // 3 longs → 24 bytes → 52 → 6 longs; integer division drops the remainder.
        return idealByteArraySize(desiredSize * 8) / 8;
    }

    /**
     * 获取一个数组是否为空
     * @param array 传入的数组
     * @param <V> 数组类型
     * @return true：为空；false：不为空
     */
    public static <V> boolean isEmpty(V[] array) {
        // A null array and a zero-length array both count as empty.
        return array == null || array.length == 0;
    }

    /**
     * 查找给定元素的上一个元素
     * @param srcArray 待查找的数组
     * @param srcEntry 当前元素值
     * @param defResult 默认的返回结果
     * @param circle 是否要循环查找
     * @param <V> 元素类型
     * @return 上一个元素；若查找不到，则返回defResult
     */
    public static <V> V getLast(V[] srcArray, V srcEntry, V defResult, boolean circle) {
        // 失败，则返回默认的值
        if (ArrayUtils.isEmpty(srcArray)) {
            return defResult;
        }
        int pos = -1;
        // Only the first equal element counts. With duplicates, the neighbour of the first one is
        // returned.
        for (int i = 0; i < srcArray.length; i++) {
            if (ObjectUtils.isEquals(srcEntry, srcArray[i])) {
                pos = i;
                break;
            }
        }
        // 没有找到此元素，则返回默认的值
        if (pos == -1) {
            return defResult;
        }
        // 找到此元素后，试着找它的前一个
        // 当给定的值是数组的第一个元素时，循环查找则取数组的最后一个元素值
        if (pos == 0) {
            // Without circle, the first element has no predecessor, so defResult is returned.
            return circle ? srcArray[srcArray.length - 1] : defResult;
        }
        return srcArray[pos - 1];
    }

    /**
     * 查找给定元素的下一个元素
     * @param srcArray 待查找的数组
     * @param srcEntry 当前元素值
     * @param defResult 默认的返回结果
     * @param circle 是否要循环查找
     * @param <V> 元素类型
     * @return 下一个元素；若查找不到，则返回defResult
     */
    public static <V> V getNext(V[] srcArray, V srcEntry, V defResult, boolean circle) {
        if (ArrayUtils.isEmpty(srcArray)) {
            return defResult;
        }
        int pos = -1;
        for (int i = 0; i < srcArray.length; i++) {
            if (ObjectUtils.isEquals(srcEntry, srcArray[i])) {
                pos = i;
                break;
            }
        }
        // 没有找到此元素，则返回默认的值
        if (pos == -1) {
            return defResult;
        }
        // 找到此元素后，试着找它的下一个
        // 当给定的值是数组的最后一个元素时，循环查找则取数组的第一个元素值
        if (pos == srcArray.length - 1) {
            // Without circle, the last element has no successor, so defResult is returned.
            return circle ? srcArray[0] : defResult;
        }
        return srcArray[pos + 1];
    }

    /**
     * 查找当前数组中给定元素的上一个位置的元素值
     * @param srcArray 待查找的数组
     * @param srcEntry 当前元素值
     * @param circle 是否要循环查找
     * @param <V> 元素类型
     * @return 上一个元素值
     * @see ArrayUtils#getLast
     */
    public static <V> V getLast(V[] srcArray, V srcEntry, boolean circle) {
        // With a null default, "not found" and a null neighbour give the same result.
        return ArrayUtils.getLast(srcArray, srcEntry, null, circle);
    }

    /**
     * 查找当前数组中给定元素的下一个位置的元素值
     * @param srcArray 待查找的数组
     * @param srcEntry 当前元素值
     * @param circle 是否要循环查找
     * @param <V> 元素类型
     * @return 下一个元素值
     * @see ArrayUtils#getNext
     */
    public static <V> V getNext(V[] srcArray, V srcEntry, boolean circle) {
        return ArrayUtils.getNext(srcArray, srcEntry, null, circle);
    }

    /**
     * 查找当前数组中给定元素的上一个位置的元素值
     * @param srcArray 待查找的数组
     * @param srcEntry 当前元素值
     * @param defResult 默认的返回结果
     * @param circle 是否循环查找；true：若当前位置是数组的开始位置，则返回数组的最后一个元素值
     * @return 上一个元素值
     * @see ArrayUtils#getLast
     */
    public static long getLast(long[] srcArray, long srcEntry, long defResult, boolean circle) {
        // Unlike the generic version, an empty array throws here, and a null array throws
        // NullPointerException on .length.
        if (srcArray.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return ArrayUtils.getLast(ObjectUtils.transformLongArray(srcArray), srcEntry, defResult, circle);
    }

    /**
     * 查找当前数组中给定元素的下一个位置的元素值
     * @param srcArray 待查找的数组
     * @param srcEntry 当前元素值
     * @param defResult 默认的返回结果
     * @param circle 是否循环查找；true：若当前位置是数组的结束位置，则返回数组的第一个元素值
     * @return 下一个元素值
     * @see ArrayUtils#getNext
     */
    public static long getNext(long[] srcArray, long srcEntry, long defResult, boolean circle) {
        // An empty array throws and a null array throws NullPointerException, unlike the generic
        // version.
        if (srcArray.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return ArrayUtils.getNext(ObjectUtils.transformLongArray(srcArray), srcEntry, defResult, circle);
    }

    /**
     * 查找当前数组中给定元素的上一个位置的元素值
     * @param srcArray 待查找的数组
     * @param srcEntry 当前元素值
     * @param defResult 默认的返回结果
     * @param circle 是否循环查找；true：若当前位置是数组的开始位置，则返回数组的最后一个元素值
     * @return 上一个元素值
     * @see ArrayUtils#getLast
     */
    public static int getLast(int[] srcArray, int srcEntry, int defResult, boolean circle) {
        if (srcArray.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return ArrayUtils.getLast(ObjectUtils.transformIntArray(srcArray), srcEntry, defResult, circle);
    }

    /**
     * 查找当前数组中给定元素的下一个位置的元素值
     * @param srcArray 待查找的数组
     * @param srcEntry 当前元素值
     * @param defResult 默认的返回结果
     * @param circle 是否循环查找；true：若当前位置是数组的结束位置，则返回数组的第一个元素值
     * @return 下一个元素值
     * @see ArrayUtils#getNext
     */
    public static int getNext(int[] srcArray, int srcEntry, int defResult, boolean circle) {
        if (srcArray.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return ArrayUtils.getNext(ObjectUtils.transformIntArray(srcArray), srcEntry, defResult, circle);
    }

    /**
     * 分配堆内存大小
     * @param desiredByteSize 需要分配的大小
     * @return 堆内存大小
     */
    public static int idealByteArraySize(int desiredByteSize) {
        // Picks the smallest (2^i − 12) that fits, for i from 4 to 31: 1 → 4, 20 → 20, 21 → 52,
        // 100 → 116. Zero and negative inputs give 4. At i = 31 the shift wraps negative and
        // subtracting 12 wraps back to 2147483636. Anything larger is returned unchanged.
        for (int i = 4; i < 32; i++) {
            if (desiredByteSize <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        return desiredByteSize;
    }
}
