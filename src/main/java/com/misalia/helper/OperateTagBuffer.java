/*
 * Collects the results of tag write operations in a public list. Each entry holds the tag's EPC,
 * data, antenna id and read count, and clearBuffer empties the list.
 */
package com.misalia.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of tag operations (write).
 */
public class OperateTagBuffer {

    public final List<OperateTagMap> lsTagList = new ArrayList<>();

    public void clearBuffer() {
        lsTagList.clear();
    }

    /**
     * One operated tag.
     */
    public static class OperateTagMap {
        public String strEPC;
        public String strData;
        public byte btAntId;
        public int nReadCount;
    }
}
