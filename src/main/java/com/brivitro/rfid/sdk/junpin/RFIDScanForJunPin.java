/*
 * Drives the UHF reader through UHFClient. The constructor runs shell commands that write GPIO
 * switch values and then queries the firmware version. startReading registers this object as the
 * tag callback and starts continuous querying, and stopReading sends the stop command. Each tag
 * arrives in method as raw characters, which are parsed into an EPC hex string and forwarded to
 * the IRFIDCallback set by setCallback.
 */
package com.brivitro.rfid.sdk.junpin;

import android.util.Log;

import uhf.api.MultiLableCallBack;
import uhf.api.Multi_query_epc;
import uhf.api.ShareData;
import uhf.api.Ware;

public class RFIDScanForJunPin implements MultiLableCallBack, IRFIDScan
{
    private IRFIDCallback mCallback;
    long currenttime=0;

    /**
     * Shell commands that write values to sysfs GPIO switch entries; the constructor runs the four
     * open commands in order, and this class never runs the close commands.
     */
    public static String open_1 = "echo off > /sys/class/gpio_switch/gpio_fucn4";
    public static String open_2 = "echo on >/sys/class/gpio_switch/vbat_en";
    public static String open_3 = "echo on >/sys/class/gpio_switch/usb_dc_en";
    public static String open_4 = "echo on >/sys/class/gpio_switch/gpio_fucn2";

    public static String close_1 = "echo off > /sys/class/gpio_switch/gpio_fucn2";
    public static String close_2 = "echo off >/sys/class/gpio_switch/usb_dc_en";
    public static String close_3 = "echo off >/sys/class/gpio_switch/vbat_en";

    public RFIDScanForJunPin()
    {
        // Whether root is available decides whether each command runs as root.
        Boolean isRoot = ShellUtils.checkRootPermission();

        Log.e("TAG","ret="+isRoot);
        ShellUtils.execCommand(open_1, isRoot);
        ShellUtils.execCommand(open_2, isRoot);
        ShellUtils.execCommand(open_3, isRoot);
        ShellUtils.execCommand(open_4, isRoot);

        Ware version = new Ware(11, 0, 0, 0);

        // 读取固件版本，最多重试5次
        int retry = 0;
        // Each pass makes one attempt. After six failures retry reaches 6 and the constructor
        // returns without logging the version, so at most six attempts are made.
        while(true) {
            if (UHFClient.getInstance() != null) {
                if (UHFClient.mUHF.command((char) 11, version)) {
                    break;
                }
            }
            retry++;
            if (retry > 5) return;
        }

        Log.e("TAG","Ver."+version.major_version+"."+version.minor_version+"."+version.revision_version);
        Log.d("version","Ver."+version.major_version+"."+version.minor_version+"."+version.revision_version);
    }

    @Override
    public void setCallback(IRFIDCallback callback)
    {
        mCallback = callback;
    }

    @Override
    public void startReading()
    {
        Multi_query_epc query_epc = new Multi_query_epc();

        // A total of 0 selects continuous polling rather than a fixed count.
        query_epc.query_total = 0;      // 轮询
        if (UHFClient.getInstance() != null)
        {
            // Registers this object as the callback before the start command, so tag reports reach
            // method.
            UHFClient.mUHF.setCallBack(this);
            UHFClient.mUHF.command((char) 23, query_epc);
        }
    }

    @Override
    public void stopReading()
    {
        if (UHFClient.getInstance() != null)
        {
            UHFClient.mUHF.command((char) 24, null);
        }
    }

    @Override
    public void method(char[] epc_bytes)
    {
        // An empty array returns without a callback.
        if (epc_bytes.length <= 0) return;

        if (System.currentTimeMillis() - currenttime > 200){
            currenttime = System.currentTimeMillis();
        }

        // The first two characters form a 16-bit big-endian control word whose top five bits give
        // the EPC length in 16-bit words. For 0x30 0x00 the value is 0x3000; masking with 0xF800
        // and shifting right by 11 gives 6 words, so 12 characters are copied starting at index 2.
        int value = (epc_bytes[0]&0xFF) << 8 | (epc_bytes[1]&0xFF);
        int epc_size = ((value & 0xF800) >> 11);      // unit : 2bytes

        int epc_byte_size = 2 * epc_size;       // 2:1word
        char[] EPC_char = new char[epc_byte_size];
        System.arraycopy(epc_bytes, 2, EPC_char, 0, epc_byte_size);     // 第一个word为控制字，后面才是epc字
        String epcTagStr = ShareData.CharToString(EPC_char, epc_byte_size);		// epc单元为“字”（2bytes）

        String EPC_Id = epcTagStr.replace(" ", "");   // remove blank word

        // The two characters right after the EPC hold the signal strength.
        char rssi[] = new char[2];
        rssi[0]=epc_bytes[2 + epc_byte_size];
        rssi[1]=epc_bytes[2 + epc_byte_size + 1];
        rssi_calculate(rssi[0],rssi[1]);

        if (mCallback != null)
            mCallback.epcCallback(EPC_Id);
    }

    /**
     * Joins the high and low bytes, reads them as a signed 16-bit value and divides by 10. For
     * example, 0xFF and 0x38 give 0xFF38, which is -200, so the result is -20.0.
     */
    private double rssi_calculate(char highByte,char lowByte) {
        double result;
        int rssi;
        rssi = highByte<<8;
        rssi = rssi+lowByte;
        result=(double)((short)(rssi))/10;
        return result;
    }

    @Override
    public void recyclerResouce()
    {

    }
}
