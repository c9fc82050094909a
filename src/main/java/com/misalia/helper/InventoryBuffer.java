package com.misalia.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Inventory settings and the tags read by the real-time inventory.
 */
public class InventoryBuffer {
    // Antennas to inventory, in order.
    public List<Byte> lAntenna = new ArrayList<>();
    // Index of the antenna in use.
    public int nIndexAntenna = 0;
    // Repeat count of each inventory round.
    public byte btRepeat = 1;
    // Whether the real-time inventory keeps looping.
    public boolean bLoopInventoryReal = false;
    // Whether the customized session inventory keeps looping.
    public boolean bLoopCustomizedSession = false;
    // Tags read, one entry per EPC.
    public final List<InventoryTagMap> lsTagList = new ArrayList<>();

    /**
     * Clears the inventory settings.
     */
    public void clearInventoryPar() {
        lAntenna.clear();
        nIndexAntenna = 0;
        btRepeat = 1;
        bLoopCustomizedSession = false;
    }

    /**
     * Clears the tags read.
     */
    public void clearInventoryRealResult() {
        synchronized (lsTagList) {
            lsTagList.clear();
        }
    }

    /**
     * Adds a read of the EPC: a new EPC is appended, a known one counts one more read.
     */
    public void addTag(String epc, String pc, int rssi, byte antenna) {
        synchronized (lsTagList) {
            for (InventoryTagMap tag : lsTagList) {
                if (tag.strEPC.equals(epc)) {
                    tag.nReadCount++;
                    tag.strRSSI = String.valueOf(rssi);
                    return;
                }
            }
            InventoryTagMap tag = new InventoryTagMap();
            tag.strEPC = epc;
            tag.strPC = pc;
            tag.strRSSI = String.valueOf(rssi);
            tag.btAntId = antenna;
            tag.nReadCount = 1;
            lsTagList.add(tag);
        }
    }

    /**
     * One tag read by the inventory.
     */
    public static class InventoryTagMap {
        public String strEPC;
        public String strPC;
        public String strRSSI;
        public byte btAntId;
        public int nReadCount;
    }
}
