/*
 * Reports free RAM and free external storage, both as whole megabytes, under the RAM and SDCARD
 * keys. doCollectAutomatically reads the external storage totals through getSDCardMemory into a
 * local Sdcard holder, then stores the integer results of getRamAvail and getSDCardAvail. Storage
 * figures come from StatFs on the external storage directory and are only computed while that
 * storage is mounted. RAM comes from ActivityManager.MemoryInfo. getRamTotal parses the first line
 * of /proc/meminfo into a string such as 3791MB.
 */
package com.brivitro.gather.api;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.brivitro.gather.base.BaseDeviceInfoGather;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Des	: 获取手机sdcard(内部存储空间)信息，内存信息
 */

public class StorageInfoGather extends BaseDeviceInfoGather {

    /**
     * 可用内存大小(MB)
     */
    public static final String RAM = "ram";

    /**
     * sd卡可用大小(MB)
     */
    public static final String SDCARD = "sdcard";


    private static StorageInfoGather instance;

    private StorageInfoGather() {
    }

    public static StorageInfoGather getInstance() {
        if (instance == null) {
            synchronized (StorageInfoGather.class) {
                if (instance == null) {
                    instance = new StorageInfoGather();
                }
            }
        }
        return instance;
    }

    @Override
    protected void doCollectAutomatically() {
        Sdcard sdcard = new Sdcard();
        String[] sdCardInfo = getSDCardMemory();
        // The array order is [total, available, used], so index 2 feeds the used size and index 0
        // the max; when storage is not mounted all three are null.
        sdcard.setUsedSize(sdCardInfo[2]);
        sdcard.setAvailSize(sdCardInfo[1]);
        sdcard.setMaxSize(sdCardInfo[0]);
        // Only these two integer values are written; the Sdcard holder stays local to this method.
        put(RAM, getRamAvail());
        put(SDCARD, getSDCardAvail());
    }


    /**
     * 获取sd卡的基本信息，包括总大小，可用大小，已用大小
     *
     * @return 数组后续为：[总大小, 可用大小, 已用大小]
     */
    public String[] getSDCardMemory() {
        // Entries stay null unless storage is mounted.
        String[] sdCardInfo = new String[3];
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long bSize = sf.getBlockSize();
            long bCount = sf.getBlockCount();
            long availBlocks = sf.getAvailableBlocks();

            // Bytes become MB by dividing by 1024 twice; 4096-byte blocks times 1,000,000 blocks
            // gives 3906MB, and the long product keeps the multiplication from overflowing an int.
            sdCardInfo[0] = bSize * bCount / 1024 / 1024 + "MB";
            sdCardInfo[1] = bSize * availBlocks / 1024 / 1024 + "MB";
            // Used space is derived as total blocks minus available blocks rather than read
            // directly.
            sdCardInfo[2] = bSize * (bCount - availBlocks) / 1024 / 1024 + "MB";

        }
        Log.d("sdCardInfo", " sdCardInfo[1]=" + sdCardInfo[1]);
        return sdCardInfo;
    }

    public int getSDCardAvail() {
        int available = 0;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long bSize = sf.getBlockSize();
            long availBlocks = sf.getAvailableBlocks();
            // Same arithmetic as the available entry of getSDCardMemory but cast to int; stays 0
            // when storage is not mounted.
            available = (int) (bSize * availBlocks / 1024 / 1024);
        }
        Log.d("sdCardAvail", available + "MB");
        return available;
    }

    /**
     * 获取RAM总大小
     */
    private String getRamTotal() {
        String ramTotal = "N/A";
        FileReader fileReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fileReader, 8192);
            String firstLine = br.readLine();  //读取第一行数据
            // The first line has the form label, colon, value with a kB suffix, such as MemTotal:
            // 3882096 kB; the part after the colon is kept.
            String ramTotalSize = firstLine.split(":")[1];
            br.close();
            if (ramTotalSize != null) {
                String substring = ramTotalSize.toLowerCase();
                // Lowercasing and then dropping the last two characters removes the kb unit, and
                // trim strips the padding, so 3882096 becomes 3791 after dividing by 1024.
                String totalKb = substring.substring(0, substring.length() - 2).trim();
                //把kb转化为MB
                int totalSize = Integer.valueOf(totalKb).intValue() / 1024;
                ramTotal = String.valueOf(totalSize) + "MB";
            }
        } catch (Exception e) {
            // Any failure to open, read or parse leaves the result as N/A.
            e.printStackTrace();
        }
        return ramTotal;
    }

    /**
     * 获取RAM可用大小
     */
    private int getRamAvail() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        Log.d("MemoryInfo", " MemoryInfo=" + memoryInfo.availMem / 0x100000L);
        // 0x100000 is 1024 * 1024, so availMem in bytes becomes whole MB; 1,610,612,736 bytes
        // gives 1536.
        return (int) (memoryInfo.availMem / 0x100000L);
    }

    /**
     * Holder pairing total and available RAM as display strings.
     */
    class Ram {
        private String ramTotal;
        private String ramAvail;

        public String getRamAvail() {
            return ramAvail;
        }

        public void setRamAvail(String ramAvail) {
            this.ramAvail = ramAvail;
        }

        public String getRamTotal() {
            return ramTotal;
        }

        public void setRamTotal(String ramTotal) {
            this.ramTotal = ramTotal;
        }
    }

    /**
     * Holds the three external storage sizes as the MB strings built by getSDCardMemory.
     */
    class Sdcard {
        private String maxSize;
        private String usedSize;
        private String availSize;

        public String getMaxSize() {
            return maxSize;
        }

        public void setMaxSize(String maxSize) {
            this.maxSize = maxSize;
        }

        public String getUsedSize() {
            return usedSize;
        }

        public void setUsedSize(String usedSize) {
            this.usedSize = usedSize;
        }

        public String getAvailSize() {
            return availSize;
        }

        public void setAvailSize(String availSize) {
            this.availSize = availSize;
        }
    }
}
