/*
 * The main screen: initView finds the three tab views, builds the index, query and setting
 * fragments, and hands them to a FragmentTabAdapter that opens on the first tab. It then starts
 * location and registers for push. Lifecycle and key callbacks report to the lifecycle aspect
 * before calling super, and onResume and onPause forward to the version-update singleton. A
 * location fix is stored through TinySet as a "lat,lng" string, or as an empty string when the fix
 * type is not accepted. onDestroy stops location and detaches the listener.
 */
package com.brivitro.pdaunity.module.main.frame.home;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.baidu.location.BDLocation;
import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.base.activity.MvpActivity;
import com.brivitro.pdaunity.base.annotation.BackAndKillApplication;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.baidu.Baidu;
import com.brivitro.pdaunity.component.baidu.LocationService;
import com.brivitro.pdaunity.component.jpush.JPush;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.scan.LocationLL;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.versionupdate.VersionUpdate;
import com.brivitro.pdaunity.module.index.index.TabIndexFragment;
import com.brivitro.pdaunity.module.main.R;
import com.brivitro.pdaunity.module.query.index.TabQueryFragment;
import com.brivitro.pdaunity.module.setting.TabSettingFragment;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.annotations.Router;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Registered with the router under the name HOME in group Main.
 */
@BackAndKillApplication
@KeepScreenOn
@Router(desc = "主界面", group = "Main", name = "HOME")
public class HomeActivity extends MvpActivity {

    // Join point metadata handed to the lifecycle and scan aspects
    private static JoinPoint.StaticPart onResumeStaticPart;
    private static JoinPoint.StaticPart onPauseStaticPart;
    private static JoinPoint.StaticPart onKeyDownStaticPart;
    private static JoinPoint.StaticPart onDestroyStaticPart;

    static {
        Factory factory = new Factory("HomeActivity.java", HomeActivity.class);
        onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.brivitro.pdaunity.module.main.frame.home.HomeActivity", "", "",
                        "", "void"), 77);
        onPauseStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPause", "com.brivitro.pdaunity.module.main.frame.home.HomeActivity", "", "",
                        "", "void"), 83);
        onKeyDownStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onKeyDown", "com.brivitro.pdaunity.module.main.frame.home.HomeActivity",
                        "int:android.view.KeyEvent", "keyCode:event", "", "boolean"), 125);
        onDestroyStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy", "com.brivitro.pdaunity.module.main.frame.home.HomeActivity", "", "",
                        "", "void"), 154);
    }

    /**
     * Tab views registered in this order, which fixes the positions 0, 1 and 2.
     */
    protected View mHomeTab;
    protected View mQueryTab;
    protected View mSettingTab;

    /**
     * Shared with the adapter, which reads entries by position and may replace them; its order
     * must match the tab views.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private FragmentTabAdapter mFragmentTabAdapter;


    @Override
    protected View setupTitleBar() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        super.initView();
        XLog.e(TAG, "-------------------------------------------- ");
        // The views must be found before load, because addTab sets click listeners on them.
        mHomeTab = findViewById(R.id.home_tab);
        mQueryTab = findViewById(R.id.query_tab);
        mSettingTab = findViewById(R.id.setting_tab);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TabIndexFragment());
        fragments.add(new TabQueryFragment());
        fragments.add(new TabSettingFragment());
        // Fragments are filled in before load, so the adapter's first showTab finds position 0.
        mFragments.addAll(fragments);
        load();
        startBaiduLocation();
        // 登录后注册推送
        JPush.register(this);
    }

    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumeStaticPart, this, this);
        // The aspect is notified before super, so it sees the lifecycle event ahead of the base
        // class.
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(joinPoint);
        super.onResume();
        VersionUpdate.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        JoinPoint joinPoint = Factory.makeJP(onPauseStaticPart, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(joinPoint);
        super.onPause();
        VersionUpdate.getInstance().onPause();
    }

    private void load() {
        mFragmentTabAdapter = new FragmentTabAdapter(this, mFragments, R.id.home_content);
        // The listener never vetoes, so every click and showTab switch goes through; it only logs
        // the index.
        mFragmentTabAdapter.setOnTabInterceptListener(new FragmentTabAdapter.OnTabInterceptListener() {
            @Override
            public boolean OnTabIntercept(int index) {
                XLog.e(TAG, "OnTabIntercept = " + index);
                return false;
            }
        });
        mFragmentTabAdapter.addTab(mHomeTab);
        mFragmentTabAdapter.addTab(mQueryTab);
        mFragmentTabAdapter.addTab(mSettingTab);
        // Opens on the index tab: with no veto this selects mHomeTab and adds the first fragment
        // under the tag "home".
        mFragmentTabAdapter.showTab(0);
        // Hides the loading view once the first tab has been requested; the fragment commit itself
        // runs later.
        findViewById(R.id.load).setVisibility(View.GONE);
    }

    @Override
    public void onBack() {
        Log.d(TAG, "onBack");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // keyCode is boxed so the join point can carry it as an argument.
        JoinPoint joinPoint = Factory.makeJP(onKeyDownStaticPart, this, this, Conversions.intObject(keyCode), event);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(joinPoint);
        try {
            // A key the scan driver consumes returns true and skips the default key handling.
            if (PDAScanDrive.getInstance().keyDown(keyCode, event)) return true;
            return super.onKeyDown(keyCode, event);
        } finally {
            ScanAOP.aspectOf().onScanStart(joinPoint);
        }
    }

    /**
     * Kept in a field so onDestroy can remove the same listener instance that was added.
     */
    LocationService.OnLocationListener mListener;

    public void startBaiduLocation(){
        Baidu.getInstance().init(this).startLocation();
        mListener = new LocationService.OnLocationListener() {
          @Override
          public void location(BDLocation location) {
            String lat = Double.toString(location.getLatitude());
            String lng = Double.toString(location.getLongitude());
            int type = location.getLocType();
            // GPS, network and offline fixes count as success: location stops and "lat,lng" is
            // saved, so 39.9 and 116.4 give "39.9,116.4". Any other type stores an empty string
            // and does not stop location.
            if(type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                    || type == BDLocation.TypeOffLineLocation){
              Baidu.getInstance().stopLocation();
              String locationll = lat+","+lng;
              TinySet.set(new LocationLL(locationll));
            }else{
              TinySet.set(new LocationLL(""));
            }
          }
        };
        Baidu.getInstance().addOnLocationListener(mListener);
    }

    @Override
    public void onDestroy() {
        JoinPoint joinPoint = Factory.makeJP(onDestroyStaticPart, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(joinPoint);
        super.onDestroy();
        // Location is stopped even if no fix arrived, and the listener added in startBaiduLocation
        // is removed.
        Baidu.getInstance().stopLocation();
        Baidu.getInstance().removeOnLocationListener(mListener);
    }
}
