/*
 * Runs ping or a caller-supplied command as a child process and fills a PingResult with the host,
 * a success flag and a time in milliseconds. Each method waits for the process to finish, reads
 * all of its standard output into a list of lines, and passes the list to the nested parser. The
 * process is destroyed in a finally block. Failures become success false and ping_time -1 rather
 * than exceptions.
 */
package com.brivitro.pdaunity.component.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PingTools {
    private static final String TAG = "PingTools";

    public static PingResult ping(String destIP) {
        PingResult pingResult = new PingResult();
        pingResult.host = destIP;
        Process process = null;
        try {
            // host passed as a single argument so it cannot add further options
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "3", destIP});
            process.waitFor();

            // Only exit code 0 counts as success; exit 1 and every other code give the same failed
            // result. A successful ping whose output is not exactly six lines keeps ping_time at
            // its default of 0.
            if (process.exitValue() == 0) {
                pingResult.success = true;
                InputStreamReader isr = new InputStreamReader(process.getInputStream());
                BufferedReader bf = new BufferedReader(isr);
                List<String> sb = new ArrayList<>();
                String result = "";
                while ((result = bf.readLine()) != null) {
                    sb.add(result);
                }
                PingResultParser.parse(pingResult, sb);
                return pingResult;
            } else if (process.exitValue() == 1) {
                pingResult.success = false;
                pingResult.ping_time = -1;
            } else {
                pingResult.success = false;
                pingResult.ping_time = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            pingResult.success = false;
            pingResult.ping_time = -1;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return pingResult;
    }

    public static PingResult customCMD(String destIP, String customCMD) {
        PingResult pingResult = new PingResult();
        Process process = null;
        try {
            pingResult.host = destIP;
            process = Runtime.getRuntime().exec(buildCommand(customCMD, destIP));
            process.waitFor();
            // success is set once the command finishes, whatever its exit code; only an exception
            // turns it false.
            pingResult.success = true;
            InputStreamReader isr = new InputStreamReader(process.getInputStream());
            BufferedReader bf = new BufferedReader(isr);
            List<String> sb = new ArrayList<>();
            String result;
            while ((result = bf.readLine()) != null) {
                sb.add(result);
            }
            PingResultParser.parsePingContent(pingResult, sb);
            return pingResult;
        } catch (Exception e) {
            e.printStackTrace();
            pingResult.success = false;
            pingResult.ping_time = -1;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return pingResult;
    }

    /**
     * Splits customCMD on whitespace and attaches the host. The host becomes its own argument when
     * the command is empty or ends in whitespace, so ping -c 1 followed by a space gives ping, -c,
     * 1, host. Otherwise it is glued onto the last token, so a trailing --dest= becomes
     * --dest=host. The isEmpty test comes first, so charAt never runs on an empty string, and a
     * null destIP becomes the text null.
     */
    private static String[] buildCommand(String customCMD, String destIP) {
        List<String> args = new ArrayList<>();
        StringTokenizer st = new StringTokenizer(customCMD);
        while (st.hasMoreTokens()) {
            args.add(st.nextToken());
        }
        String host = String.valueOf(destIP);
        if (args.isEmpty() || Character.isWhitespace(customCMD.charAt(customCMD.length() - 1))) {
            args.add(host);
        } else {
            int last = args.size() - 1;
            args.set(last, args.get(last) + host);
        }
        return args.toArray(new String[0]);
    }

    private static class PingResultParser {

        static void parse(PingResult pingResult, List<String> content) {
            if (content.size() == 6) {
                pingResult.ping_time = getPingTime(content.get(1));
            }
        }

        /**
         * Takes the seventh space-separated token and the text after its equals sign. For 64 bytes
         * from host: icmp_seq=1 ttl=64 time=12.3 ms, token 6 is time=12.3, which gives 12.3.
         */
        static double getPingTime(String time) {
            String[] contentInfo = time.split(" ");

            String returnTimeStr = contentInfo[6];
            String timeStr = returnTimeStr.split("=")[1];

            return ValueUtils.parseDouble(timeStr, 0.0);
        }

        static void parsePingContent(PingResult pingResult, List<String> lines) {
            for (String line : lines) {
                // Per-reply lines are only logged; they do not change the result.
                if (line.contains("icmp_seq=") && line.contains("ttl=") && line.contains("time=")) {
                    String[] contentInfo = line.split(" ");
                    String returnTimeStr = contentInfo[6];
                    String timeStr = returnTimeStr.split("=")[1];
                    Log.d(TAG, "IP:" + pingResult.host + ",耗时为:" + timeStr + " ms");
                }
                // The summary line supplies the average: rtt min/avg/max/mdev = 1.0/2.5/4.0/0.3 ms
                // is split at = and then at / to give 2.5. Without that line ping_time stays 0.
                if (line.contains("rtt min/avg/max/mdev")) {
                    String result = line.split("=")[1];
                    String avgTime = result.split("/")[1];
                    pingResult.ping_time = Double.parseDouble(avgTime);
                    Log.d(TAG, "域名切换检测===" + pingResult.host + ",ping为:" + pingResult.ping_time);
                }
            }
        }
    }

    public static class PingResult {

        /**
         * 请求的IP
         */
        public String host;
        /**
         * 是否成功
         */
        public boolean success;
        /**
         * ping时间 -1 为不通
         */
        public double ping_time;
    }
}
