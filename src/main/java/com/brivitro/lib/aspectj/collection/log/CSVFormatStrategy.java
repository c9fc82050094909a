/*
 * Formats each log call into one comma-separated line of time, type, class, method, label and
 * content, and hands it to a LogStrategy. Instances come only from newBuilder().build(); build()
 * fills any unset field with a default, and the default writer is a DiskLogStrategy whose handler
 * runs on its own HandlerThread, so file writes happen off the calling thread.
 */
package com.brivitro.lib.aspectj.collection.log;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把采集到的日志格式化为 CSV 行（时间,类型,类名,方法,信息,内容），交给 LogStrategy 写入。
 * 默认写入磁盘：外部存储 zto/logger 目录下的 yyyy.MM.dd_N.csv（LoggerUploadManager 上传、清理该目录）。
 */
public class CSVFormatStrategy implements FormatStrategy {

    private static final String NEW_LINE = System.getProperty("line.separator");
    private static final String SEPARATOR = ",";
    // 单个日志文件的最大字节数，写满后换新文件
    private static final int MAX_BYTES = 500 * 1024;

    /**
     * One Date and one SimpleDateFormat are shared by all calls to log, so they are only touched
     * inside the synchronized block; SimpleDateFormat is not thread-safe, and the Date is mutated
     * on every call.
     */
    private final Date date;
    private final SimpleDateFormat dateFormat;
    private final LogStrategy logStrategy;

    private CSVFormatStrategy(Builder builder) {
        date = builder.date;
        dateFormat = builder.dateFormat;
        logStrategy = builder.logStrategy;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int type, String className, String methodName, String label, String content) {
        String line;
        // Only the timestamp step is locked; escaping the fields and handing the line to the
        // LogStrategy run outside the lock.
        synchronized (this) {
            date.setTime(System.currentTimeMillis());
            line = dateFormat.format(date);
        }
        StringBuilder builder = new StringBuilder(line);
        // The type number is written as is, while the four text fields go through field(), so
        // every line keeps six columns.
        builder.append(SEPARATOR).append(type);
        builder.append(SEPARATOR).append(field(className));
        builder.append(SEPARATOR).append(field(methodName));
        builder.append(SEPARATOR).append(field(label));
        builder.append(SEPARATOR).append(field(content));
        builder.append(NEW_LINE);
        logStrategy.log(builder.toString());
    }

    /**
     * CSV 字段：含逗号、引号或换行时用双引号包起来，内部引号写两次
     */
    private static String field(String value) {
        // Null or empty values become an empty column instead of the text "null", which keeps the
        // column count fixed.
        if (Utils.isEmpty(value)) {
            return "";
        }
        if (value.contains(SEPARATOR) || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
            // For example, say "hi", bye becomes "say ""hi"", bye", which a CSV reader reads back
            // as one column.
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    public static final class Builder {
        Date date;
        SimpleDateFormat dateFormat;
        LogStrategy logStrategy;

        private Builder() {
        }

        /**
         * The Builder fields are package-private, so code in this package can set them before
         * build(); only the ones left null are given defaults.
         */
        public CSVFormatStrategy build() {
            if (date == null) {
                date = new Date();
            }
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.CHINA);
            }
            if (logStrategy == null) {
                String folder = String.format(Locale.CHINESE, "%s/%s/%s",
                        Environment.getExternalStorageDirectory().getAbsolutePath(), "zto", "logger");
                // Each default build starts a new HandlerThread named after the target folder; its
                // looper drives the WriteHandler that writes lines into that folder.
                HandlerThread ht = new HandlerThread("AspectJFileLogger." + folder);
                ht.start();
                Handler handler = new DiskLogStrategy.WriteHandler(ht.getLooper(), folder, MAX_BYTES);
                logStrategy = new DiskLogStrategy(handler);
            }
            return new CSVFormatStrategy(this);
        }
    }
}
