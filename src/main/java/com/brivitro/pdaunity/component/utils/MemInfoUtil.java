/*
 * Formats byte counts as readable sizes in binary units of 1024 and reads total RAM from
 * /proc/meminfo.
 */
package com.brivitro.pdaunity.component.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * @desc 内存与存储大小
 */
public class MemInfoUtil {

    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /**
     * 字节数转成带单位的文本：不足 1 KB 为 "xB"，否则取最大的单位并保留一位小数，
     * 例如 1536 为 "1.5 KB"，2147483648 为 "2.0 GB"。
     */
    public static String convertStorage(long size) {
        // Thresholds are checked largest first so the biggest fitting unit wins; exactly 1024
        // bytes gives "1.0 KB".
        if (size >= GB) {
            // Float division keeps the fraction and %.1f rounds it, so 1572864000 bytes, about
            // 1.46 GB, prints as "1.5 GB".
            return String.format(Locale.CHINA, "%.1f GB", (float) size / GB);
        } else if (size >= MB) {
            return String.format(Locale.CHINA, "%.1f MB", (float) size / MB);
        } else if (size >= KB) {
            return String.format(Locale.CHINA, "%.1f KB", (float) size / KB);
        }
        // Sizes below 1 KB, including negative values, print as whole bytes with no decimals.
        return String.format(Locale.CHINA, "%d B", size);
    }

    /**
     * 读 /proc/meminfo 的 MemTotal（以 kB 给出）换算后的总内存；读不到返回 "0"。
     */
    public static String getMemTotal() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Everything but digits is stripped, so "MemTotal:  2048000 kB" gives 2048000,
                    // which times 1024 is 2097152000 bytes and formats as "2.0 GB".
                    String kb = line.substring("MemTotal:".length()).replaceAll("[^0-9]", "");
                    // A line with no digits leaves an empty string, parseLong throws
                    // NumberFormatException, and "0" is returned.
                    return convertStorage(Long.parseLong(kb) * KB);
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "0";
    }
}
