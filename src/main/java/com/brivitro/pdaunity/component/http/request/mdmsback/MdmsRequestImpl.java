/*
 * Sends device and site data to the server at MDMS_URL through BaseRequest's MdmsService proxy.
 * Each public call reads the stored Token, builds a body from its fields, signs it with
 * PDAEncodeUtils.encode and enqueues the request, so the result reaches the caller's callback.
 * queryFunctionSwitch and updateKnumber sign a short concatenation of fields, while siteChange and
 * dataUpload sign the whole serialised body and send that digest in the x-sign header. The private
 * helpers gather hardware facts for dataUpload from /proc/cpuinfo, external storage, the current
 * activity's display and the wlan0 interface.
 */
package com.brivitro.pdaunity.component.http.request.mdmsback;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.brivitro.android.spring.annotations.Service;
import com.brivitro.pdaunity.component.http.HttpEnvConfig;
import com.brivitro.pdaunity.component.http.client.mdms.MdmsClient;
import com.brivitro.pdaunity.component.http.client.pdasys.PDAEncodeUtils;
import com.brivitro.pdaunity.component.http.core.base.client.RetrofitClient;
import com.brivitro.pdaunity.component.http.request.BaseRequest;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.MemInfoUtil;
import com.brivitro.pdaunity.component.utils.RootUtils;
import com.brivitro.tinyset.TinySet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

/**
 * @desc : 调用神钥，获取功能开关状态
 */
@Service
public class MdmsRequestImpl extends BaseRequest<MdmsService> implements MdmsRequest {

    @Override
    protected RetrofitClient createHttpClient() {
        MdmsClient client = new MdmsClient();
        client.setDebug(true);
        return client;
    }

    @Override
    protected String setupUrl() {
        return HttpEnvConfig.env.MDMS_URL;
    }

    @Override
    protected Class<MdmsService> setupServiceClass() {
        return MdmsService.class;
    }

    //获取功能开关状态列表
    @Override
    public void queryFunctionSwitch(Callback callback) {
        // Assumes a Token is already stored; every site, region and device value below is read
        // from it.
        Token token = TinySet.get(Token.class);

        String u_company_code = token.u_company_code;
        String u_company_province = token.u_company_province;
        String u_company_city = token.u_company_city;
        // The boolean travels as text: true gives "1", false gives "0".
        String isTransportCenter = token.u_company_has_center ? "1" : "0";
        String sn = token.sn;
        // Joins company code and user code with a dot, e.g. 1001 and 25 give "1001.25".
        String businessCode = token.u_company_code + "." + token.u_code;

        // The digest input is the flag value "0" followed by the site code, e.g. site 1001 gives
        // "01001", so it has to stay in step with the flag and siteCode put below.
        String digest = PDAEncodeUtils.encode("0" + u_company_code);

        JSONObject bizObject = new JSONObject();
        bizObject.put("flag", "0");
        bizObject.put("siteCode", u_company_code);
        bizObject.put("provinceName", u_company_province);
        bizObject.put("cityName", u_company_city);
        bizObject.put("isTransportCenter", isTransportCenter);
        bizObject.put("deviceSn", sn);
        bizObject.put("businessCode", businessCode);
        bizObject.put("digest", digest);
        getApi().queryFunctionSwitch(bizObject).enqueue(callback);
    }

    @Override
    public void updateKnumber(String kNumber, Callback callback) {
        Token token = TinySet.get(Token.class);

        // Root state travels as 1 or 0 and is also part of the signed text.
        int root = RootUtils.isRoot() ? 1 : 0;
        // Concatenates serial, K value and root flag with no separator, e.g. SN1, K7 and 1 give
        // "SN1K71".
        String digest = PDAEncodeUtils.encode(token.sn + kNumber + root);

        Map<String, String> map = new HashMap<>();
        map.put("deviceSn", token.sn);
        map.put("manufacturer", token.manufacturer);
        map.put("kNumber", kNumber);
        map.put("root", String.valueOf(root));
        map.put("digest", digest);
        getApi().updateKnumber(map).enqueue(callback);
    }

    @Override
    public void siteChange(String newSiteCode, String newSiteName, Callback callback){
        Token token = TinySet.get(Token.class);

        JSONObject bizObject = new JSONObject();
        bizObject.put("deviceSn", token.sn);
        bizObject.put("manufacturer", token.manufacturer);
        bizObject.put("oldSiteName", token.u_company_name);
        bizObject.put("oldSiteCode", token.u_company_code);
        bizObject.put("newSiteName", newSiteName);
        bizObject.put("newSiteCode", newSiteCode);
        bizObject.put("applyMan", token.u_name);
        bizObject.put("applyManCode", token.u_company_code + "." + token.u_code);

        // The digest covers the body as serialised here, so every field must be put before this
        // line; one added later would be sent but not signed.
        String digest = PDAEncodeUtils.encode(bizObject.toJSONString());

        // The digest travels in the x-sign header next to the body.
        getApi().siteChange(digest, bizObject).enqueue(callback);
    }

    @Override
    public void dataUpload(Callback callback){
        Token token = TinySet.get(Token.class);

        JSONObject bizObject = new JSONObject();
        bizObject.put("deviceSn", token.sn);
        bizObject.put("equipment", Build.MODEL);
        bizObject.put("manufacturer", token.manufacturer);
        bizObject.put("edition", Build.VERSION.RELEASE);
        bizObject.put("processor", getCpuName());
        // ActivityManager.MemoryInfo.totalMem exists only from API 16, so older devices fall back
        // to MemInfoUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bizObject.put("runningMemory", getRamTotalMemorySize());
        } else {
            bizObject.put("runningMemory", MemInfoUtil.getMemTotal());
        }
        bizObject.put("storageMemory", readSDCard());
        bizObject.put("screen", getScreenSize());

        bizObject.put("mac", getMacAddress());

        String digest = PDAEncodeUtils.encode(bizObject.toJSONString());

        getApi().dataUpload(digest, bizObject).enqueue(callback);
    }

    /**
     * 获取运行内存
     *
     */
    public String getRamTotalMemorySize() {
        // Needs a current activity from the app's own ActivityManager utility, not the platform
        // class of the same name. If the system service lookup gives null, totalMem keeps its
        // default of 0 and that zero is what gets converted.
        ActivityManager myActivityManager = (ActivityManager) com.brivitro.pdaunity.component.utils.ActivityManager.getInstance().getCurrentActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo myMemoryInfo = new ActivityManager.MemoryInfo();
        if (myActivityManager != null) {
            myActivityManager.getMemoryInfo(myMemoryInfo);
        }
        return MemInfoUtil.convertStorage(myMemoryInfo.totalMem);
    }

    /**
     * 获取cpu型号
     *
     */
    private String getCpuName() {
        BufferedReader br = null;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String text = br.readLine();
            // Only the first line is used, split at the first colon followed by whitespace; a line
            // "Processor : X" yields "X".
            String[] array = text.split(":\\s+", 2);
            return array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the file cannot be opened or read.
        return null;
    }

    /**
     * 读取SD卡的总空间大小
     *
     */
    private String readSDCard() {
        String state = Environment.getExternalStorageState();
        // Only mounted external storage is measured; otherwise the result is the string "0".
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            //取得sdcard文件路径
            File pathFile = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(pathFile.getPath());
            //总空间
            long nTotalBlocks;
            long nBlockSize;
            // The long getters exist from API 18; earlier versions use the int ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                nBlockSize = statfs.getBlockSizeLong();
                nTotalBlocks = statfs.getBlockCountLong();
            } else {
                nBlockSize = statfs.getBlockSize();
                nTotalBlocks = statfs.getBlockCount();
            }
            // Both factors are long, so the product is computed in long; e.g. 4096-byte blocks
            // times 1,000,000 blocks is 4,096,000,000 bytes, logged as 4,000,000 KB.
            long nSDTotalSize = nTotalBlocks * nBlockSize;
            Log.d("", "block大小:" + nBlockSize + ",block数目:" + nTotalBlocks + ",总大小:" + nSDTotalSize / 1024 + "KB");
            String totalSd = MemInfoUtil.convertStorage(nSDTotalSize);
            return totalSd;
        }
        return "0";

    }

    /**
     * 获取手机屏幕的大小
     *
     */
    private String getScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        com.brivitro.pdaunity.component.utils.ActivityManager.getInstance().getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mHeight = metrics.heightPixels;
        int mWidth = metrics.widthPixels;
        // Height comes first: a display 1280 pixels high and 720 wide gives "1280x720".
        String Screen = mHeight + "x" + mWidth;
        return Screen;
    }

    private String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, in any letter case, is considered; all others
                // are skipped.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                // An interface without a hardware address yields an empty string rather than null.
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon; negative bytes
                    // print unsigned, e.g. -1 as FF.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    // Drops the trailing colon, so six bytes give six pairs joined by five colons.
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Empty string when wlan0 is absent or the interface lookup throws.
        return "";
    }
}
