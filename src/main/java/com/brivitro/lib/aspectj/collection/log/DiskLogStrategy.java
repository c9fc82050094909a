/*
 * Appends log text to daily CSV files through a Handler. log() only queues each message on the
 * supplied Handler; when that is a WriteHandler, it gathers messages in a buffer and writes the
 * buffer once it exceeds 600 characters, choosing the file by day and size. Buffer and file work
 * then happen on the handler's looper, in message order.
 */
package com.brivitro.lib.aspectj.collection.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DiskLogStrategy implements LogStrategy {

    private final Handler handler;

    public DiskLogStrategy(Handler handler) {
        this.handler = Utils.checkNotNull(handler);
    }

    @Override
    public void log(String message) {
        Utils.checkNotNull(message);

        handler.sendMessage(handler.obtainMessage(0, message));
    }

    static class WriteHandler extends Handler {

        private final String folder;
        private final int maxFileSize;
        SimpleDateFormat simpleDateFormat;

        //日志累加
        private StringBuffer cache = new StringBuffer();

        WriteHandler(Looper looper, String folder, int maxFileSize) {
            super(Utils.checkNotNull(looper));
            this.folder = Utils.checkNotNull(folder);
            this.maxFileSize = maxFileSize;

            simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        }

        @Override
        public void handleMessage(Message msg) {
            // The check runs before appending, so the write happens on the first message after the
            // buffer passes 600: at 590 a 50-character message only grows it to 640, and the next
            // message is appended and everything written together.
            if (cache.length() > 600) {
                String date = simpleDateFormat.format(new Date());

                File logFile = getLogFile(folder, date);

                FileWriter fileWriter = null;

                try {
                    fileWriter = new FileWriter(logFile, true);

                    cache.append((String) msg.obj);

                    writeLog(fileWriter, cache.toString());

                    fileWriter.flush();
                    fileWriter.close();

                    // The buffer is cleared only after a successful write, so text from a failed
                    // write stays and goes out with a later flush.
                    cache.delete(0, cache.length());
                } catch (IOException e) {
                    if (fileWriter != null) {
                        try {
                            fileWriter.flush();
                            fileWriter.close();
                        } catch (IOException e1) { /* fail silently */ }
                    }
                }
            } else {
                cache.append((String) msg.obj);
            }

        }

        private void writeLog(FileWriter fileWriter, String message) throws IOException {
            Utils.checkNotNull(fileWriter);
            Utils.checkNotNull(message);

            fileWriter.append(message);
        }

        private File getLogFile(String folderName, String fileName) {
            Utils.checkNotNull(folderName);
            Utils.checkNotNull(fileName);

            File folder = new File(folderName);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File ret_file = null;//最后一个已存在的csv文件
            File csvFile;
            // Probes index 0, 1, 2 and so on until the first missing file; with _0 and _1 present,
            // ret_file is _1 and csvFile is _2.
            int i = 0;
            do {
                csvFile = new File(folder, String.format("%s_%s.csv", fileName, i));
                if (!csvFile.exists()) {
                    break;
                }
                ret_file = csvFile;
                i++;

            } while (true);

            //最后一个文件已满时使用新文件
            if (ret_file != null) {
                // Size is checked before writing, so a file can pass maxFileSize by up to one
                // flush.
                if (ret_file.length() >= maxFileSize) {
                    return csvFile;
                } else {
                    return ret_file;
                }
            }
            return csvFile;
        }
    }
}
