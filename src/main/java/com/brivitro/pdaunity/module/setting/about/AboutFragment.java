/*
 * Fills the about screen with the app version and a set of device facts, and lets the user ask for
 * an app update. initView binds the text views and wires the update button, then calls showVersion
 * and initDeviceInfo. initDeviceInfo reads from the build constants, the stored Token,
 * /proc/cpuinfo, the display, the activity manager and external storage. Static join-point
 * descriptors built at class load go to the lifecycle and click aspects at the start of onResume,
 * onPause and the update click. onResume and onPause also forward to the shared VersionUpdate
 * instance, so it learns when this screen becomes active and when it stops.
 */
package com.brivitro.pdaunity.module.setting.about;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.utils.ApplicationInfoUtils;
import com.brivitro.pdaunity.component.utils.MemInfoUtil;
import com.brivitro.pdaunity.component.versionupdate.SimpleVersionUpdateCallback;
import com.brivitro.pdaunity.component.versionupdate.VersionUpdate;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.tinyset.TinySet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AboutFragment extends SupportFragment {

    // Join points reported to the collection aspects
    private static final JoinPoint.StaticPart ON_RESUME_PART;
    private static final JoinPoint.StaticPart ON_PAUSE_PART;
    private static final JoinPoint.StaticPart VERSION_UPDATE_CLICK_PART;

    static {
        // Each descriptor names the method it stands for (onResume, onPause and the anonymous
        // listener's onClick), so the aspects can tell which call is reported; those three methods
        // pass these fields to Factory.makeJP.
        Factory factory = new Factory("AboutFragment.java", AboutFragment.class);
        ON_RESUME_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.brivitro.pdaunity.module.setting.about.AboutFragment", "", "",
                "", "void"), 152);
        ON_PAUSE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPause", "com.brivitro.pdaunity.module.setting.about.AboutFragment", "", "", "",
                "void"), 159);
        VERSION_UPDATE_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brivitro.pdaunity.module.setting.about.AboutFragment$1",
                "android.view.View", "v", "", "void"), 68);
    }

    private TextView mTxtVersion;

    private TextView supplierName;
    private TextView deviceSerial;
    private TextView osVersion;
    private TextView cpuName;
    /**
     * This view is filled with the total RAM size in initDeviceInfo.
     */
    private TextView cpuSize;
    private TextView storageSize;
    private TextView screenSize;

    @Override
    protected int getContentView() {
        return R.layout.fragment_about;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mTxtVersion = findViewById(R.id.txt_version);
        supplierName = findViewById(R.id.supplierName);
        deviceSerial = findViewById(R.id.deviceSerial);
        osVersion = findViewById(R.id.osVersion);
        cpuName = findViewById(R.id.cpuName);
        cpuSize = findViewById(R.id.cpuSize);
        storageSize = findViewById(R.id.storageSize);
        screenSize = findViewById(R.id.screenSize);

        // The click is reported to the view-click aspect before the update check runs.
        findViewById(R.id.version_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(VERSION_UPDATE_CLICK_PART, this, this, v);
                ViewClickAOP.aspectOf().onViewClick(point);
                versionUpdate();
            }
        });

        showVersion(ApplicationInfoUtils.getVersionName(getContext()));

        initDeviceInfo();
    }

    /**
     * 填充设备信息
     */
    private void initDeviceInfo() {
        screenSize.setText(getScreenSize());
        // The manufacturer field of the Token read from TinySet fills the supplier line.
        Token token = TinySet.get(Token.class);
        supplierName.setText(token.manufacturer);
        deviceSerial.setText(Build.MODEL);
        osVersion.setText(Build.VERSION.RELEASE);
        cpuName.setText(getCpuName());
        // MemoryInfo.totalMem exists only from API 16, so older devices take the total from
        // MemInfoUtil instead.
        if(Build.VERSION.SDK_INT >= 16) {
            cpuSize.setText(getRamTotalMemorySize(getActivity()));
        } else {
            cpuSize.setText(MemInfoUtil.getMemTotal());
        }
        storageSize.setText(readSDCard());
    }

    private String getCpuName() {
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String text = br.readLine();
            // Splits the first cpuinfo line at the first colon followed by whitespace into at most
            // two parts, so "name : value" yields "value" as array[1], with any later colons kept
            // inside it.
            String[] array = text.split(":\\s+", 2);
            for (int i = 0; i < array.length; i++) {
                XLog.d(TAG, array[i]);
            }
            return array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only when opening or reading the file throws an IOException; the caller then
        // passes null to setText.
        return null;
    }

    /**
     * 获得屏幕分辨率大小
     */
    private String getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height comes first, so a display 720 pixels wide and 1280 tall reads "1280x720".
        return dm.heightPixels + "x" + dm.widthPixels;
    }

    /**
     * 读取SD卡的大小信息
     */
    private String readSDCard() {
        String state = Environment.getExternalStorageState();
        // Returned unchanged when external storage is not mounted.
        String storageSize = "0";
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());

            long blockSize;
            long blockCount;
            // The long getters exist from API 18; on older devices the int results are widened to
            // long before they are multiplied.
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = sf.getBlockSizeLong();
                blockCount = sf.getBlockCountLong();
            } else {
                blockSize = sf.getBlockSize();
                blockCount = sf.getBlockCount();
            }
            // Total bytes: 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000, logged as
            // 4,000,000 KB.
            long storageSize1 = blockSize * blockCount;
            Log.d("", "block大小:" + blockSize + ",block数目:"
                    + blockCount + ",总大小:" + storageSize1 / 1024 + "KB");

            storageSize = MemInfoUtil.convertStorage(storageSize1);

        }
        return storageSize;
    }

    /**
     * 获得RAM总内存大小
     */
    public String getRamTotalMemorySize(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // If the service is null, mi keeps its default totalMem of 0 and that zero is converted.
        if (am != null) {
            am.getMemoryInfo(mi);
        }
        return MemInfoUtil.convertStorage(mi.totalMem);
    }


    @Override
    public void onResume() {
        // The aspect is told before the superclass onResume runs; VersionUpdate is resumed last,
        // with this fragment.
        JoinPoint point = Factory.makeJP(ON_RESUME_PART, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();
        VersionUpdate.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        // Same order as onResume: aspect, then superclass, then VersionUpdate.
        JoinPoint point = Factory.makeJP(ON_PAUSE_PART, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onPause();
        VersionUpdate.getInstance().onPause();
    }

    private void showVersion(String versionName) {
        mTxtVersion.setText(String.format(Locale.CHINESE, "Version %s", versionName));
    }

    private void versionUpdate() {
        VersionUpdate.getInstance().checkUpdate(new SimpleVersionUpdateCallback() {
            @Override
            public void update(boolean status) {
                Log.d(TAG, "是否更新=" + status);
                // Only a false status shows the toast saying the current version is the latest; a
                // true status does nothing more here.
                if (!status) {
                    showToast("当前是最新版本", PDAToast.Action.SUCCESS);
                }
            }

            @Override
            public void updateFail(String errMsg) {
                // The error text from VersionUpdate is shown unchanged.
                showToast(errMsg);
            }
        }, true);
    }

}
