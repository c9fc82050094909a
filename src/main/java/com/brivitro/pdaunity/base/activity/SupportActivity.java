/*
 * Base activity that wraps each screen's layout in a shared frame with a title-bar slot and a
 * content slot, then drives creation through overridable hooks. onCreate registers the screen with
 * ActivityManager, onContinueCreate sets the content view, and only then do initView and
 * onAfterInitView run, so views exist before either hook. Every lifecycle override first hands a
 * join point to LifeCycleAOP, and onStart and onStop share an ActivityManager counter that tells
 * when the app moves to the foreground or background. Class annotations switch behaviour:
 * double-press back, exit on back, data-binding content and keeping the screen on. Dialogs, toasts
 * and back handling share mHandler and the isForeground flag.
 */
package com.brivitro.pdaunity.base.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.pdaunity.base.R;
import com.brivitro.pdaunity.base.annotation.ARouterEnable;
import com.brivitro.pdaunity.base.annotation.BackAndKillApplication;
import com.brivitro.pdaunity.base.annotation.DataBindingEnable;
import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.base.fragment.ProgressDialogFragment;
import com.brivitro.pdaunity.base.utils.ImmersiveUtils;
import com.brivitro.pdaunity.base.utils.SystemBarTintManager;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.ActivityManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public abstract class SupportActivity extends FragmentActivity implements Handler.Callback {

    /**
     * Uses the runtime class, so log tags carry the concrete subclass name, not SupportActivity.
     */
    protected final String TAG = getClass().getSimpleName();

    private static final boolean DEFAULT_KEEP_SCREEN_ON = true;
    /**
     * Created while the activity is constructed, so it runs on that thread's looper. handleMessage
     * below returns false for every message, and post() and the toast timeout share this handler.
     */
    private final Handler mHandler = new Handler(this);
    /**
     * True between onResume and onPause; showDialog(DialogFragment, String) silently skips showing
     * while it is false.
     */
    private boolean isForeground = false;
    private long mLastBackTime = 0;

    /**
     * When false, onKeyDown no longer routes the back key to onBack and leaves it to
     * super.onKeyDown.
     */
    private boolean mBackPressedEnable = true;

    /**
     * 生命周期切面使用的连接点
     */
    private static final JoinPoint.StaticPart ON_CREATE_JOIN_POINT;
    private static final JoinPoint.StaticPart ON_CREATE_OPTIONS_MENU_JOIN_POINT;
    private static final JoinPoint.StaticPart ON_KEY_DOWN_JOIN_POINT;
    private static final JoinPoint.StaticPart ON_START_JOIN_POINT;
    private static final JoinPoint.StaticPart ON_STOP_JOIN_POINT;
    private static final JoinPoint.StaticPart ON_RESUME_JOIN_POINT;
    private static final JoinPoint.StaticPart ON_PAUSE_JOIN_POINT;
    private static final JoinPoint.StaticPart ON_DESTROY_JOIN_POINT;
    private static final JoinPoint.StaticPart ON_BACK_PRESSED_JOIN_POINT;

    static {
        // Built once when the class loads. Each lifecycle override below wraps its static part
        // with this instance and its arguments in a JoinPoint before calling LifeCycleAOP.
        Factory factory = new Factory("SupportActivity.java", SupportActivity.class);
        ON_CREATE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.brivitro.pdaunity.base.activity.SupportActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 124);
        ON_CREATE_OPTIONS_MENU_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateOptionsMenu", "com.brivitro.pdaunity.base.activity.SupportActivity",
                "android.view.Menu", "menu", "", "boolean"), 214);
        ON_KEY_DOWN_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onKeyDown", "com.brivitro.pdaunity.base.activity.SupportActivity",
                "int:android.view.KeyEvent", "keyCode:event", "", "boolean"), 221);
        ON_START_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onStart", "com.brivitro.pdaunity.base.activity.SupportActivity", "", "", "",
                "void"), 254);
        ON_STOP_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onStop", "com.brivitro.pdaunity.base.activity.SupportActivity", "", "", "",
                "void"), 267);
        ON_RESUME_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onResume", "com.brivitro.pdaunity.base.activity.SupportActivity", "", "", "",
                "void"), 277);
        ON_PAUSE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onPause", "com.brivitro.pdaunity.base.activity.SupportActivity", "", "", "",
                "void"), 285);
        ON_DESTROY_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.brivitro.pdaunity.base.activity.SupportActivity", "", "", "",
                "void"), 293);
        ON_BACK_PRESSED_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onBackPressed", "com.brivitro.pdaunity.base.activity.SupportActivity", "", "",
                "", "void"), 301);
    }


    /**
     * 屏幕常亮设置，默认空实现
     */
    public void setKeepScreenOn(boolean keep){

    }

    /**
     * 如果有标题栏，则添加标题栏布局
     *
     * @return 标题栏布局
     */
    protected abstract View setupTitleBar();

    /**
     * get layout id
     *
     * @return
     */
    protected abstract int getContentView();

    /**
     * 如果双击返回实现，返回提示内容
     * @return
     */
    protected String getShowBackMessage(){
      // Shown by onBack on the first press when DoubleBack is present; override to change the
      // hint.
      return "再按一次返回";
    };

    /**
     * 判断是否有双击返回事件
     *
     * @return
     */
    protected boolean hasDoubleBack() {
        // The lookup reads getClass(), so it sees the concrete subclass's annotations. This and
        // the other has* checks are evaluated again on every call, not cached.
        return getClass().getAnnotation(DoubleBack.class) != null;
    }

    /**
     * 判断是否有ARouter
     *
     * @return
     */
    protected boolean hasARouterEnable() {
        return getClass().getAnnotation(ARouterEnable.class) != null;
    }

    /**
     * 判断是否有DataBindingEnable
     *
     * @return
     */
    protected boolean hasDataBindingEnable() {
        return getClass().getAnnotation(DataBindingEnable.class) != null;
    }

    /**
     * 判断是否有KeepScreenOnEnable
     *
     * @return
     */
    protected boolean hasKeepScreenOnEnable() {
        return getClass().getAnnotation(KeepScreenOn.class) != null;
    }

    /**
     * 判断是否点击回退退出App
     *
     * @return true if exit Application with the Activity
     */
    protected boolean hasBackAndKillApplicationEnable() {
        return getClass().getAnnotation(BackAndKillApplication.class) != null;
    }

    /**
     * 对状态栏相关进行操作
     */
    private SystemBarTintManager mSystemBarTintManager;

    /**
     * 内容区域父View
     */
    private FrameLayout mContentWarp;

    /**
     * 标题区域父View
     */
    private FrameLayout mTitleBarWarp;

    private Toast mToast;
    /**
     * content layout res id
     */
    private int mContentLayoutRes;
    /**
     * @param layoutResId
     * @see Activity#setContentView(int)
     */
    @Override
    public void setContentView(int layoutResId) {
        XLog.d(TAG,"setContentView(%s)",layoutResId);
        // A zero id leaves the window without any layout: neither the wrapper nor the title bar is
        // set up, the wrapper fields stay null and the stored id is unchanged.
        if (layoutResId == 0) {
            return;
        }
        // Stored before the data-binding check so getContentLayoutResID can still hand the id to
        // subclasses that inflate or bind it themselves.
        mContentLayoutRes=layoutResId;
        // The given layout never becomes the window content directly; it is placed inside the
        // title-bar and content frames of this shared wrapper.
        super.setContentView(R.layout.activity_support);

        mTitleBarWarp = (FrameLayout) findViewById(R.id.support_title_bar);
        mContentWarp = (FrameLayout) findViewById(R.id.support_content);

        // Called after the wrapper is in place; returning null leaves the title frame empty.
        View titleBar = setupTitleBar();
        if (titleBar != null) {
            mTitleBarWarp.addView(titleBar);
        }
        //首先判断 是否是否DataBinding，如果使用databinding 则不进行内容区域layout处理
        if(!hasDataBindingEnable()) {
            // Inflated with attachToRoot false so the parent's layout params apply, then added
            // explicitly.
            View content = getLayoutInflater().inflate(mContentLayoutRes, mContentWarp, false);
            if (content != null) {
                mContentWarp.addView(content);
            }
        }
    }

    /**
     * 初始化流程
     *
     * @param savedInstanceState
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(ON_CREATE_JOIN_POINT, this, this, savedInstanceState);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(joinPoint);
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().add(this);

        // The start and end calls bracket the whole creation sequence, so the subclass hooks run
        // between them.
        ActivityDelegate.getInstance().start(this,"onCreate");
        // Order matters: onContinueCreate sets the content view, so initView and onAfterInitView
        // can look up views. An override that skips super must set the layout itself.
        onContinueCreate(savedInstanceState);
        initView();
        onAfterInitView();
        ActivityDelegate.getInstance().end(this,"onCreate");
        XLog.d(TAG,"getClass().getName()="+getClass().getName());
    }

    protected void onContinueCreate(Bundle savedInstanceState){
        XLog.d(TAG,"onContinueCreate");
        // For data-binding screens getContentView still supplies the id, but setContentView only
        // stores it and leaves the content frame empty.
        setContentView(getContentView());

        hasARouterEnable();

        // Does nothing here unless a subclass overrides setKeepScreenOn. Screens marked
        // KeepScreenOn keep the screen on while they are shown.
        setKeepScreenOn(DEFAULT_KEEP_SCREEN_ON);
        if (hasKeepScreenOnEnable()) {
            // Added after the content view is set; nothing here clears the flag afterwards.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 如果使用需要在setContentView之前声明该方法，用于启用沉浸式状态栏
     * layout布局必须使用
     * android:fitsSystemWindows="true"
     *
     * @param tintEnabled
     * @return true:支持沉浸式标题栏，false:不支持
     */
    public boolean setStatusBarTintEnabled(boolean tintEnabled) {
        // Below KitKat nothing is changed and mSystemBarTintManager stays null, so the alpha,
        // colour and immersive setters below all return without effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersiveUtils.setTranslucentStatus(this, true);
            mSystemBarTintManager = new SystemBarTintManager(this);
            mSystemBarTintManager.setStatusBarTintEnabled(tintEnabled);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置透明度
     *
     * @param alpha
     */
    public void setStatusBarAlpha(float alpha) {
        if (mSystemBarTintManager == null) {
            return;
        }
        mSystemBarTintManager.setStatusBarAlpha(alpha);
    }

    /**
     * 设置状态栏颜色
     *
     * @param resId
     */
    public void setStatusBarTintColor(int resId) {
        if (mSystemBarTintManager == null) {
            return;
        }
        mSystemBarTintManager.setStatusBarTintColor(resId);
    }

    /**
     * 设置沉浸式状态栏
     * 状态栏将透明
     */
    public void setStatusBarImmersive() {
        // The manager itself is not used here; the null check only makes this a no-op unless
        // setStatusBarTintEnabled succeeded first.
        if (mSystemBarTintManager == null) {
            return;
        }
        ImmersiveUtils.setSystemStatusBarColor(this, 0);
    }


    /**
     * 获取状态栏高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        return ImmersiveUtils.getStatusBarHeight(this);
    }

    /**
     * 初始化View
     */
    protected void initView() {

    }

    /**
     * 在InitViews后调用
     */
    protected void onAfterInitView() {

    }

    public Handler getHandler() {
        return mHandler;
    }


    /**
     * One instance reused by showProgressDialog(String, String) across calls.
     */
    private ProgressDialogFragment progressDialogFragment;
    /**
     * false makes the back key bypass onBack, and with it the DoubleBack and exit handling.
     */
    protected void setBackPressedEnable(boolean enable){
        this.mBackPressedEnable=enable;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        JoinPoint joinPoint = Factory.makeJP(ON_CREATE_OPTIONS_MENU_JOIN_POINT, this, this, menu);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(joinPoint);
        Log.e("MainActivity","onCreateOptionsMenu");
        return super.onCreateOptionsMenu(menu);
    };

    /**
     * 拦截返回事件
     *
     * @param keyCode
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is boxed to fit the join point's argument list.
        JoinPoint joinPoint = Factory.makeJP(ON_KEY_DOWN_JOIN_POINT, this, this, Conversions.intObject(keyCode), event);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(joinPoint);
        try {
            // Returning true consumes the key, so super.onKeyDown never sees it and the
            // framework's own back handling does not run.
            if (keyCode == KeyEvent.KEYCODE_BACK&&mBackPressedEnable) {
                onBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } finally {
            // In finally, so the scan hook runs after both the consumed-back path and the
            // pass-through path.
            ScanAOP.aspectOf().onScanStart(joinPoint);
        }
    }

    /**
     * Back handling. With DoubleBack, a second press within 2000 ms finishes the screen. For
     * example, a press at 10000 then one at 11500 gives a gap of 1500 and finishes, while one at
     * 12500 shows the hint again. mLastBackTime starts at 0, so the first press always shows the
     * hint. Finishing runs onBackPressedAfter, as onBackPressed does.
     */
    public void onBack(){
        if (hasDoubleBack()) {
            long timeMillis = System.currentTimeMillis();
            if (timeMillis - mLastBackTime > 2000) {
                mLastBackTime = timeMillis;
                showToast(getShowBackMessage());
            } else {
                finish();
                onBackPressedAfter();
            }
        } else {
            finish();
            onBackPressedAfter();
        }
    }

    /**
     * @see Activity#onStart()
     */
    @Override
    protected void onStart() {
        JoinPoint joinPoint = Factory.makeJP(ON_START_JOIN_POINT, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(joinPoint);
        super.onStart();
        // The count is checked before increaseCount, so only a start with no other started
        // activity sees 0 and fires onForeground. Example: A starts (count 0, foreground fires,
        // count becomes 1); opening B gives B.onStart at 1 (count 2) before A.onStop brings it
        // back to 1, so no background event occurs.
        if(ActivityManager.getInstance().getCount()==0){
            //切换到前台
            Log.v(TAG,">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
            onForeground();
        }
        ActivityManager.getInstance( ).increaseCount();
    }

    /**
     * Empty hook for subclasses; called from onStart when no other activity is started.
     */
    public void onForeground(){

    }
    /**
     * @see Activity#onStop()
     */
    @Override
    protected void onStop() {
        JoinPoint joinPoint = Factory.makeJP(ON_STOP_JOIN_POINT, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(joinPoint);
        super.onStop();

        // Decremented before the check, so the last activity to stop sees 0 and fires
        // onBackground.
        ActivityManager.getInstance().decreaseCount();
        if(ActivityManager.getInstance().getCount()==0){
            //切换到后台
            Log.v(TAG,">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
            onBackground();
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void onBackground(){

    }

    /**
     * @see Activity#onResume()
     */
    @Override
    protected void onResume() {
        JoinPoint joinPoint = Factory.makeJP(ON_RESUME_JOIN_POINT, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(joinPoint);
        // Set before super.onResume so dialogs requested during resume can already show.
        isForeground = true;
        super.onResume();
        Log.d(TAG, "onResume");
        UMeng.onResume(this);
    }

    /**
     * @see Activity#onPause()
     */
    @Override
    protected void onPause() {
        JoinPoint joinPoint = Factory.makeJP(ON_PAUSE_JOIN_POINT, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(joinPoint);
        // Cleared before super.onPause so showDialog refuses new dialogs from here on.
        isForeground = false;
        super.onPause();
        Log.d(TAG, "onPause");
        UMeng.onPaused(this);
    }

    @Override
    protected void onDestroy() {
        JoinPoint joinPoint = Factory.makeJP(ON_DESTROY_JOIN_POINT, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(joinPoint);
        Log.d(TAG, "onDestroy");
        // Removed before super.onDestroy, pairing with the add in onCreate.
        ActivityManager.getInstance().remove(this);
        super.onDestroy();
    }

    @Deprecated
    @Override
    public void onBackPressed() {
        JoinPoint joinPoint = Factory.makeJP(ON_BACK_PRESSED_JOIN_POINT, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(joinPoint);
        // super applies the framework's back behaviour; onBackPressedAfter then applies the exit
        // rule, the same as onBack does after finish().
        super.onBackPressed();
        onBackPressedAfter();
    }

    @CallSuper
    protected void onBackPressedAfter(){
        // Overrides must call super to keep this rule. With BackAndKillApplication,
        // ActivityManager.exit runs and then the process kills itself, so no later code in the
        // caller runs.
        if(hasBackAndKillApplicationEnable()){
            ActivityManager.getInstance().exit();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public void showProgressDialog() {
        // Posts to the UI thread, unlike the String overloads, which run on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This default tag is the same one dismissProgressDialog removes.
                showProgressDialog("请稍等...");
            }
        });
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, "progress_dialog");
    }
    /**
     * 开始加载
     */
    private long mStartProgressDialogTime = 0L;
    public void showProgressDialog(String message, String tag) {
        Log.d("123","showProgressDialog");
        // Recorded so dismissProgressDialog can keep the dialog visible at least 300 ms.
        mStartProgressDialogTime = System.currentTimeMillis();
        // If the shared fragment is still added, showDialog skips it and only setTitle is applied.
        if (progressDialogFragment == null) {
            progressDialogFragment = new ProgressDialogFragment();
        }
        progressDialogFragment.setTitle(message);
        showDialog(progressDialogFragment, tag);
    }

    /**
     * 结束加载
     */
    public void dismissProgressDialog() {
        Log.d("123","dismissProgressDialog");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                long time = currentTimeMillis - mStartProgressDialogTime;
                // Enforces a minimum display time of 300 ms. Example: shown at 1000 and dismissed
                // at 1100 gives time 100, so dismissal is posted 200 ms later, at 1300; a request
                // at 1400 dismisses at once. Only the default tag is dismissed, whatever tag
                // showProgressDialog used.
                if (time < 300) {
                    // Created inside the UI-thread runnable, so it binds to the main looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("123","dismissDialog");
                            dismissDialog("progress_dialog");
                        }
                    }, 300 - time);
                } else {
                    dismissDialog("progress_dialog");
                }

            }
        });


    }

    /**
     * 把一个fragment作为dialog形式显示给用户
     *
     * @param fragment 目标Fragment
     * @param tag      Fragment的tag,请使用唯一tag
     */
    public void showDialog(DialogFragment fragment, String tag)  {
        // Requests made while paused are dropped, not queued.
        if(!isForeground){
            return;
        }

        try {
            // Both checks prevent a second add: the instance must not be attached and the tag must
            // be free. commitNowAllowingStateLoss applies the add at once even after state is
            // saved; any IllegalStateException is only printed.
            if (!(fragment.isAdded())&&getSupportFragmentManager().findFragmentByTag(tag)==null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(fragment, tag);
                fragmentTransaction.commitNowAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace( );
        }
    }

    /**
     * 显示dialog
     * @param resId
     * @param tag
     */
    public void showDialog(@StringRes int resId,@NonNull String tag){
        showDialog(getString(resId),tag);
    }

    /**
     * 显示dialog
     * @param text
     * @param tag
     */
    public void showDialog(String text,@NonNull String tag){
        // An existing fragment under the tag wins: the new text is ignored and only its tag is
        // logged. The cast expects any fragment under this tag to be a DialogFragment.
        DialogFragment dialogFragment= (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
     if(dialogFragment!=null){
         XLog.d(TAG,dialogFragment.getTag());
         return;
     }
     // A fresh ProgressDialogFragment each time, unlike the shared progressDialogFragment.
     dialogFragment=new ProgressDialogFragment().setTitle(text);
     showDialog(dialogFragment,tag);
    }

    public void dismissDialog(String tag) {
        // Unknown tags are ignored.
        DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            try {
                fragment.dismissAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace( );
            }
        }
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }


    /**
     * 显示黄色提示 Toast
     *
     * @param msg    具体情况
     */
    public void showToast(final CharSequence msg) {
        // Hops to the UI thread; the other overloads touch mToast and mHandler on the caller's
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg, 0, PDAToast.Action.WARNING);
            }
        });
    }

    public void showToast(final CharSequence msg, final int duration) {
        showToast(msg, duration, PDAToast.Action.WARNING);
    }

    public void showToast(final CharSequence msg, final PDAToast.Action action) {
        showToast(msg, 0, action);
    }

    public void showToast(final CharSequence msg,final int duration,final PDAToast.Action action) {
        // Clears a pending timeout first so an earlier toast's timer cannot cancel this new one.
        mHandler.removeCallbacks(mCancelToastRunnable);
        if(mToast==null){
            mToast = PDAToast.makeText(SupportActivity.this, msg,duration, action).show();
        }else{
            // The previous toast is cancelled so at most one toast from this activity is showing.
            mToast.cancel();
            mToast = PDAToast.makeText(SupportActivity.this, msg,duration, action).show();
        }
        // duration 0 gets a 5000 ms timeout and any other value gets 10000 ms, after which
        // mCancelToastRunnable cancels the toast and clears mToast.
        if(duration==0){
            mHandler.postDelayed(mCancelToastRunnable, 5000);
        }else{
            mHandler.postDelayed(mCancelToastRunnable, 10000);
        }
    }

    private final Runnable mCancelToastRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs only through mHandler after a show, and showToast removes it before replacing
            // mToast.
            mToast.cancel();
            mToast = null;
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // false lets each message fall through to the Handler's own handleMessage.
        return false;
    }


    public Context getContext(){
        return this;
    }

    /**
     * Returns the last non-zero id passed to setContentView, or 0 if there was none.
     */
    protected int getContentLayoutResID(){
        return mContentLayoutRes;
    }
}
