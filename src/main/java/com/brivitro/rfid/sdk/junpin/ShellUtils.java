/*
 * Runs a command through an su or sh child process and returns its exit code; checkRootPermission
 * probes for root by echoing under su.
 */
package com.brivitro.rfid.sdk.junpin;

import android.util.Log;

import java.io.DataOutputStream;

/**
 * 执行 shell 命令（读头上电的 gpio 开关）
 */
public class ShellUtils {

    private static final String TAG = "ShellUtils";

    /**
     * 能否取得 root 权限
     */
    public static boolean checkRootPermission() {
        return execCommand("echo root", true) == 0;
    }

    /**
     * 执行命令，返回退出码，失败为 -1
     *
     * @param isRoot 是否以 su 执行
     */
    public static int execCommand(String command, boolean isRoot) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes());
            // The trailing exit makes the shell end after the command, so waitFor returns instead
            // of blocking on an open shell.
            os.writeBytes("\nexit\n");
            os.flush();
            return process.waitFor();
        } catch (Exception e) {
            // Any failure, su being absent included, is logged and yields -1, so
            // checkRootPermission then returns false.
            Log.e(TAG, command + ": " + e.getMessage());
            return -1;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
