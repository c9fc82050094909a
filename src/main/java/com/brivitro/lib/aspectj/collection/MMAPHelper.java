/*
 * Loads the aspectjx native library on first use and exposes its mmapWrite function.
 */
package com.brivitro.lib.aspectj.collection;

public class MMAPHelper {

        static {
            System.loadLibrary("aspectjx");
        }

        //native 方法，通过 mmap 写入数据
        public static native void mmapWrite(String filePath, String data, String tag);

}
