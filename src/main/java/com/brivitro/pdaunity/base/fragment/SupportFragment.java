/*
 * Base fragment for the app's screens. It reports each lifecycle callback to LifeCycleAOP before
 * the callback runs, and it inflates one content view and reuses it each time the view is
 * recreated. Hide/show and user-visible-hint changes become onShow/onHide/onVisible/onInvisible
 * hooks. It also provides helpers that add child fragments, show and dismiss dialogs and show
 * toasts. Child fragments and dialogs are looked up by tag in getChildFragmentManager, so the tag
 * string (usually a class name) is what prevents duplicates. One Handler runs the delayed dialog
 * and toast work.
 */
package com.brivitro.pdaunity.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.pdaunity.base.activity.SupportActivity;
import com.brivitro.pdaunity.base.annotation.ARouterEnable;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.log.XLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Subclasses must supply getContentView. onViewCreated then calls onContinueCreate, initView with
 * the cached view, and onAfterInitView, in that order.
 */
public abstract class SupportFragment extends Fragment {

    /**
     * Uses the runtime subclass name, so log lines name the concrete screen rather than this base
     * class.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment. It queues
     * post/postDelayed work, the progress-dialog timeout and the toast cancel timer.
     */
    private final Handler mHandler = new Handler();
    /**
     * Saved in onAttach and cleared in onDetach; getContext falls back to it when the framework
     * returns null.
     */
    private Context mContext;

    /**
     * Set to true again in onActivityCreated. changeHide consumes it to skip the first
     * hidden-state callback after that.
     */
    private boolean isFirstShow = true;

    /**
     * 是否对用户可见
     */
    private boolean isVisible;
    /**
     * Wall-clock milliseconds of the most recent progress-dialog show. Both show methods write it
     * and dismissProgressDialog reads it; it stays 0 if nothing was shown.
     */
    private long showProgressDialogTime;
    /**
     * The toast currently shown by showToast; it becomes null once mCancelToastRunnable has run.
     */
    private Toast mToast;
    /**
     * Inflated once and kept for the whole fragment lifetime, so later onCreateView calls return
     * this same instance.
     */
    private View mContentView;
    /**
     * Reused by showProgressDialog across shows; showInfiniteProgressDialog creates its own
     * instance instead.
     */
    private ProgressDialogFragment dialogFragment;

    /**
     * 实例化SupportFragment
     *
     * @param targetFragment 目标Activity
     * @param containerId    容器布局ID
     * @param bundle         传递参数
     * @param <T>            SupportFragment相关类型
     * @return 处理过后的SupportFragment
     */
    @SuppressWarnings("unchecked")
    public static <T extends SupportFragment> T instantiate(SupportActivity targetFragment,
                                                            Class<T> fragment, int containerId,
                                                            Bundle bundle) {
        // The class name becomes both the class to create and the tag used to find an existing
        // instance.
        return (T) instantiate(targetFragment, fragment.getName(), containerId, bundle);
    }

    /**
     * 实例化SupportFragment
     *
     * @param targetFragment 目标Activity
     * @param className      fragment类路径
     * @param containerId    容器布局ID
     * @param bundle         传递参数
     * @param <T>            SupportFragment相关类型
     * @return 处理过后的SupportFragment
     */
    public static <T extends SupportFragment> T instantiate(SupportActivity targetFragment,
                                                            String className, int containerId,
                                                            Bundle bundle) {
        // Uses the activity's support fragment manager, so the fragment is added at activity level
        // rather than as a child.
        return instantiate(targetFragment, targetFragment.getSupportFragmentManager(), className,
                containerId, bundle);
    }

    /**
     * 实例化SupportFragment
     *
     * @param targetFragment 目标Fragment
     * @param fragment       fragment类
     * @param containerId    容器布局ID
     * @param bundle         传递参数
     * @param <T>            SupportFragment相关类型
     * @return 处理过后的SupportFragment
     */
    @SuppressWarnings("unchecked")
    public static <T extends SupportFragment> T instantiate(SupportFragment targetFragment,
                                                            Class<T> fragment, int containerId,
                                                            Bundle bundle) {
        // getContext here is the override below, which falls back to the context saved in
        // onAttach.
        return instantiate(targetFragment.getContext(), targetFragment.getChildFragmentManager(),
                fragment.getName(), containerId, bundle);
    }

    /**
     * 实例化SupportFragment
     *
     * @param targetFragment 目标Fragment
     * @param containerId    容器布局ID
     * @param bundle         传递参数
     * @param <T>            SupportFragment相关类型
     * @return 处理过后的SupportFragment
     */
    @SuppressWarnings("unchecked")
    public static <T extends SupportFragment> T instantiate(SupportFragment targetFragment,
                                                            String className, int containerId,
                                                            Bundle bundle) {
        return instantiate(targetFragment.getContext(), targetFragment.getChildFragmentManager(),
                className, containerId, bundle);
    }

    /**
     * 实例化SupportFragment
     *
     * @param context   Context
     * @param fm        FragmentManager
     * @param className fragment类路径
     * @param bundle    传递参数
     * @param <T>       SupportFragment相关类型
     * @return 处理过后的SupportFragment
     */
    @SuppressWarnings("unchecked")
    public static <T extends SupportFragment> T instantiate(Context context, FragmentManager fm,
                                                            String className, int containerId,
                                                            Bundle bundle) {
        // If a fragment already has this class-name tag, it is returned as is and the bundle is
        // ignored. The cast throws ClassCastException if that tagged fragment is not a
        // SupportFragment.
        SupportFragment fragment = (SupportFragment) fm.findFragmentByTag(className);
        if (fragment == null) {
            // Resolves to Fragment.instantiate, which creates the class by reflection and sets the
            // bundle as its arguments.
            fragment = (SupportFragment) instantiate(context, className, bundle);
            // commitAllowingStateLoss runs the add later on the main thread, so the returned
            // fragment is not yet attached when this method returns.
            fm.beginTransaction()
                    .add(containerId, fragment, className)
                    .commitAllowingStateLoss();
        }
        return (T) fragment;
    }

    /**
     * 实例化Fragment
     *
     * @param context Context
     * @param c       fragment类
     * @param bundle  传递参数
     * @param <T>     Fragment类型
     * @return 处理过后的Fragment
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T instantiate(Context context, Class<T> c, Bundle bundle) {
        // The cast to T is unchecked, so a mismatched class shows up only where the caller uses
        // the result.
        return (T) instantiate(context, c.getName(), bundle);
    }

    /**
     * 动态添加Fragment
     *
     * @param containerId 容器布局ID
     * @param fragmentCls fragment类
     * @return 添加后的Fragment
     */
    public Fragment addFragment(int containerId, Class fragmentCls) {
        // An existing child with this class-name tag is returned as is; no second instance is
        // created.
        Fragment fragment = findFragment(fragmentCls);
        if (fragment != null) {
            return fragment;
        }
        try {
            // newInstance needs an accessible no-argument constructor. On those listed failures
            // the stack trace is printed and the method returns null.
            fragment = (Fragment) fragmentCls.newInstance();
            addFragment(containerId, fragment);
            return fragment;
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加Fragment
     *
     * @param containerId 容器布局ID
     * @param fragment    需要添加的fragment
     */
    public void addFragment(int containerId, Fragment fragment) {
        // The tag is the runtime class name, so it matches what findFragment looks up. If a
        // fragment already holds that tag, the passed instance is not added.
        FragmentManager fm = getChildFragmentManager();
        String fTag = fragment.getClass().getName();
        Fragment f = fm.findFragmentByTag(fTag);
        if (f == null) {
            fm.beginTransaction()
                    .add(containerId, fragment, fTag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 通过类名获取Fragment
     *
     * @param cls fragment类
     * @return 对应fragment类名的Fragment
     */
    public Fragment findFragment(Class cls) {
        // Returns null when no child was added under this class name.
        FragmentManager fm = getChildFragmentManager();
        String fTag = cls.getName();
        return fm.findFragmentByTag(fTag);
    }

    /**
     * 是否需要ARouter注解
     */
    protected boolean hasARouterEnable() {
        // True only when the runtime subclass itself carries ARouterEnable.
        return getClass().getAnnotation(ARouterEnable.class) != null;
    }

    /**
     * 获取当前Fragment中的View
     */
    public <T extends View> T findViewById(int id) {
        // getView() is null before onCreateView returns and after onDestroyView, so calling this
        // then throws NullPointerException.
        return getView().findViewById(id);
    }

    /**
     * 复用已缓存的布局，否则加载新布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every lifecycle override follows this pattern: it builds a runtime join point from the
        // static descriptor and the call's arguments, then passes it to the aspect's before-advice
        // ahead of the fragment's own work.
        JoinPoint point = Factory.makeJP(onCreateViewPoint, this, this,
                new Object[]{inflater, container, savedInstanceState});
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        XLog.d(TAG, "onCreateView");
        // A cached view is handed back instead of inflating again, so subclass fields that point
        // into it stay valid. A View can only have one parent, so it is detached from the old
        // container first, or adding it again would throw IllegalStateException. removeView
        // detaches only this view and leaves any siblings in that old parent.
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
            return mContentView;
        }

        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager attaches the returned view.
        mContentView = inflater.inflate(getContentView(), container,
                false);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onViewCreatedPoint, this, this, view, savedInstanceState);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onViewCreated(view, savedInstanceState);
        XLog.d(TAG, "onViewCreated");

        // initView receives mContentView, which may be a view kept from an earlier creation.
        // initView therefore runs again on the same view each time the view is recreated.
        onContinueCreate(savedInstanceState);

        initView(mContentView);

        onAfterInitView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onActivityCreatedPoint, this, this, savedInstanceState);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onActivityCreated(savedInstanceState);
        XLog.d(TAG, "onActivityCreated");
        // The initial show is reported here directly. Resetting the flag makes changeHide ignore
        // the next hidden change.
        isFirstShow = true;
        onShow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreatePoint, this, this, savedInstanceState);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onCreate(savedInstanceState);
        XLog.d(TAG, "onCreate");
    }

    protected void onContinueCreate(Bundle savedInstanceState) {
        // The result is discarded; subclasses override this to do work between view creation and
        // initView.
        hasARouterEnable();
    }

    @Override
    public void onDestroyView() {
        JoinPoint point = Factory.makeJP(onDestroyViewPoint, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onDestroyView();
        XLog.d(TAG, "onDestroyView");
        //缓存的布局从父容器中移除，以便再次复用
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                // removeAllViews empties the whole parent container, not only mContentView, so the
                // cached view has no parent when onCreateView reuses it.
                parent.removeAllViews();
            }
        }
    }

    @Override
    public void setArguments(Bundle args) {
        // Only forwards to super; the arguments are not read anywhere else in this class.
        super.setArguments(args);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Conversions.booleanObject boxes the primitive so it can go into the join point's
        // argument array.
        JoinPoint point = Factory.makeJP(onHiddenChangedPoint, this, this,
                Conversions.booleanObject(hidden));
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        XLog.d(TAG, "onHiddenChanged " + hidden);
        super.onHiddenChanged(hidden);
        // Runs after super, so the framework has already recorded the new hidden state when
        // onShow/onHide fire.
        changeHide(hidden);
    }

    private void changeHide(boolean hidden) {
        //第一次 addFragment 需要跳过不执行相关回调
        if (isFirstShow) {
            isFirstShow = false;
            return;
        }

        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    public void onHide() {
        XLog.d(TAG, "onHide");
    }

    /**
     * Called from onActivityCreated and from each un-hide after the first hidden change.
     */
    public void onShow() {
        XLog.d(TAG, "onShow");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        XLog.d(TAG, "setUserVisibleHint " + isVisibleToUser);
        // Stored before the hooks run, so isUserVisible inside onVisible/onInvisible already
        // returns the new value.
        this.isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * Called only from setUserVisibleHint with true; onInvisible is its false counterpart.
     */
    public void onVisible() {
        XLog.d(TAG, "onVisible");
    }

    public void onInvisible() {
        XLog.d(TAG, "onInvisible");
    }

    /**
     * 是否可见
     *
     * @return 是否对用户可见
     */
    public boolean isUserVisible() {
        // Returns the value from the last setUserVisibleHint call, or false if there has been
        // none.
        return isVisible;
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumePoint, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();
        XLog.d(TAG, "onResume");
    }

    @Override
    public void onStart() {
        JoinPoint point = Factory.makeJP(onStartPoint, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onStart();
        XLog.d(TAG, "onStart");
    }

    @Override
    public void onPause() {
        JoinPoint point = Factory.makeJP(onPausePoint, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onPause();
        XLog.d(TAG, "onPause");
    }

    /**
     * 获取Fragment布局
     *
     * @return 布局layout
     */
    protected abstract int getContentView();

    protected void cacheContentView(View view) {
    }

    /**
     * 初始化视图
     */
    protected void initView(View view) {
    }

    /**
     * 初始化完视图
     * 此处不对视图做任何访问，只做一些初始化条件处理
     */
    protected void onAfterInitView() {
    }

    /**
     * 拦截返回键，如果不做任何处理，直接返回true
     *
     * @return 默认返回true
     */
    public boolean onBackPressed() {
        // Subclasses override this; the base version handles nothing and just returns true.
        return true;
    }

    /**
     * 是否首次显示
     *
     * @return 首次显示的回调尚未跳过时返回true
     */
    public boolean isFirstShow() {
        // True from construction and again after onActivityCreated, until the first
        // onHiddenChanged consumes it.
        return isFirstShow;
    }

    @Override
    public void onAttach(Context mContext) {
        JoinPoint point = Factory.makeJP(onAttachPoint, this, this, mContext);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onAttach(mContext);
        // Kept so that getContext can still return a context when the framework's own reference is
        // null.
        this.mContext = mContext;
    }

    @Override
    public void onDetach() {
        JoinPoint point = Factory.makeJP(onDetachPoint, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onDetach();
        // Cleared so the fragment does not keep its host's context after detaching.
        this.mContext = null;
    }

    @Override
    public Context getContext() {
        // Returns the host context while attached, otherwise mContext. Because onDetach clears
        // mContext, this is null outside attach.
        return super.getContext() == null ? mContext : super.getContext();
    }

    public final boolean postDelayed(Runnable r, long delay) {
        // Returns the Handler's result, which is false when the Looper is quitting and the
        // runnable was not queued.
        return mHandler.postDelayed(r, delay);
    }

    public final boolean post(Runnable r) {
        return mHandler.post(r);
    }

    public boolean onFinish() {
        // Base default: returns true and does nothing else.
        return true;
    }

    public void dismissProgressDialog() {
        // Keeps the dialog up for at least 150 ms. Example: shown at 10,000 ms and dismissed at
        // 10,060, subtraction is 60, so dismissal is delayed 90 ms. A dismiss at 10,200 happens at
        // once. With no prior show the time is 0, so dismissal is immediate.
        long subtraction = System.currentTimeMillis() - showProgressDialogTime;
        final long mIntegratedDelay = 150;
        //进度显示的时间不到 mIntegratedDelay 则延时 mIntegratedDelay - (System.currentTimeMillis() - showProgressDialogTime) ms dismiss()
        if (subtraction < mIntegratedDelay) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDialog("fragment_progress_dialog");
                }
            }, mIntegratedDelay - subtraction);
        } else {
            dismissDialog("fragment_progress_dialog");
        }
    }

    /**
     * 显示默认进度对话框
     */
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * 显示进度对话框
     */
    public void showProgressDialog(final String tip) {
        // getChildFragmentManager throws when the fragment is not attached, so the call is skipped
        // instead.
        if (!isAdded()) {
            return;
        }
        Fragment progressDialog = getChildFragmentManager()
                .findFragmentByTag("fragment_progress_dialog");
        // Only one progress dialog exists per tag. A repeat call while it is showing returns here,
        // so the new tip is not applied.
        if (progressDialog != null) {
            XLog.d(TAG, progressDialog.getTag());
            return;
        }
        showProgressDialogTime = System.currentTimeMillis();
        // The same dialog instance is reused across shows. setTitle runs every time, with null for
        // the default title.
        if (dialogFragment == null) {
            dialogFragment = new ProgressDialogFragment();
        }
        dialogFragment.setTitle(tip);
        // Commits synchronously, so the tag lookup above finds the dialog immediately afterward.
        showDialogAllowingStateLoss(dialogFragment, "fragment_progress_dialog");
        XLog.d(TAG, "showProgressDialog");

        //如果进度对话框显示还不消失，过6秒后，还没销毁，强制销毁，避免页面一直显示进度对话框。
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // getChildFragmentManager throws IllegalStateException once the fragment is
                // detached; that case is caught and printed.
                try {
                    Fragment fragment = getChildFragmentManager()
                            .findFragmentByTag("fragment_progress_dialog");
                    if (fragment != null) {
                        dismissDialog("fragment_progress_dialog");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 6000);
    }

    /**
     * 显示对话框
     */
    public void showInfiniteProgressDialog(String title) {
        // Uses its own tag, so it can coexist with the regular progress dialog and has no 6-second
        // timeout. It still overwrites showProgressDialogTime, which dismissProgressDialog reads.
        Fragment progressDialogFragment = getChildFragmentManager()
                .findFragmentByTag("fragment_infinite_progress_dialog");
        if (progressDialogFragment != null) {
            XLog.d(TAG, progressDialogFragment.getTag());
            return;
        }
        showProgressDialogTime = System.currentTimeMillis();
        // A new instance is created on each call, unlike showProgressDialog, which reuses one.
        ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        dialogFragment.setTitle(title);
        showDialogAllowingStateLoss(dialogFragment, "fragment_infinite_progress_dialog");
        XLog.d(TAG, "showInfiniteProgressDialog");
    }

    public void dismissInfiniteProgressDialog() {
        dismissDialog("fragment_infinite_progress_dialog");
    }

    /**
     * show dialog
     *
     * @param resId dialog ui resId
     */
    public void showDialog(int resId, String tag) {
        // Resolves the string resource into a title and shows a progress dialog under the given
        // tag.
        showDialog(getString(resId), tag);
    }

    /**
     * 显示指定对话框
     *
     * @param dialogFragment 带参数的对话框
     */
    public void showDialog(DialogFragment dialogFragment) {
        // Tags the dialog with its class name, so showing another dialog of the same class
        // replaces the first one.
        showDialog(dialogFragment, dialogFragment.getClass().getName());
    }

    /**
     * 显示默认 ProgressDialog
     *
     * @param title 进度的标题
     */
    public void showDialog(String title, String tag) {
        // setTitle returns the dialog, which allows the chained call.
        DialogFragment dialogFragment = new ProgressDialogFragment()
                .setTitle(title);
        showDialog(dialogFragment, tag);
    }

    /**
     * 显示指定对话框
     *
     * @param dialogFragment 带参数的对话框
     * @param tag            dialogFragment Tag
     */
    public void showDialog(DialogFragment dialogFragment, String tag) {
        // Any dialog already holding this tag is dismissed first, so the same tag is not shown
        // twice.
        dismissDialog(tag);
        try {
            // show commits normally and throws IllegalStateException after state has been saved.
            // That exception is printed and the dialog is not shown.
            dialogFragment.show(getChildFragmentManager(), tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示指定对话框
     *
     * @param dialogFragment 带参数的对话框
     * @param tag            dialogFragment Tag
     */
    public void showDialogAllowingStateLoss(DialogFragment dialogFragment, String tag) {
        try {
            FragmentTransaction mFragTransaction = getChildFragmentManager().beginTransaction();
            // Added without a container, since a DialogFragment shows in its own window.
            mFragTransaction.add(dialogFragment, tag);
            // 以状态丢失的方式提交事务,否则在onSaveInstanceState()后提交事务将会抛出异常
            mFragTransaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dismiss dialog
     *
     * @param tag dialogFragment 标签
     */
    public void dismissDialog(String tag) {
        try {
            // The cast throws ClassCastException if the tag belongs to a fragment that is not a
            // dialog. The outer catch swallows that along with failures from
            // getChildFragmentManager.
            DialogFragment loadingDialog = (DialogFragment) getChildFragmentManager()
                    .findFragmentByTag(tag);
            if (loadingDialog != null) {
                try {
                    loadingDialog.dismissAllowingStateLoss();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(CharSequence text) {
        // Defaults: duration 0 and the WARNING style.
        showToast(text, 0, PDAToast.Action.WARNING);
    }

    public void showToast(CharSequence text, int duration) {
        showToast(text, duration, PDAToast.Action.WARNING);
    }

    public void showToast(CharSequence text, PDAToast.Action action) {
        showToast(text, 0, action);
    }

    /**
     * Show a standard toast(s).
     *
     * @param text     text to show
     * @param duration toast duration
     * @param action   toast type
     */
    public void showToast(CharSequence text, int duration, PDAToast.Action action) {
        if (getContext() == null) {
            return;
        }
        // Removes the pending cancel so an earlier toast's timer cannot cancel the toast about to
        // be shown.
        mHandler.removeCallbacks(mCancelToastRunnable);
        if (mToast == null) {
            // The result of show() is assigned to mToast, so it is the toast the cancel runnable
            // later closes.
            mToast = PDAToast.makeText(getContext(), text, duration, action).show();
        } else {
            // The previous toast is cancelled first, so at most one toast from this fragment is on
            // screen.
            mToast.cancel();
            mToast = PDAToast.makeText(getContext(), text, duration, action).show();
        }
        // Example: showToast("x") is cancelled after 5000 ms; showToast("x", 1) after 10000 ms.
        if (duration == 0) {
            mHandler.postDelayed(mCancelToastRunnable, 5000);
        } else {
            mHandler.postDelayed(mCancelToastRunnable, 10000);
        }
    }

    /**
     * Cancels the tracked toast and clears the field, so the next showToast starts fresh.
     */
    private final Runnable mCancelToastRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
            mToast = null;
        }
    };

    /**
     * Empty hook; nothing in this class calls it, and subclasses override it.
     */
    public void onForeground() {
    }

    public void onBackground() {
    }

    /**
     * Static join-point descriptors, built once in the static block and reused on every lifecycle
     * call.
     */
    private static final JoinPoint.StaticPart onCreateViewPoint;
    private static final JoinPoint.StaticPart onViewCreatedPoint;
    private static final JoinPoint.StaticPart onDetachPoint;
    private static final JoinPoint.StaticPart onActivityCreatedPoint;
    private static final JoinPoint.StaticPart onCreatePoint;
    private static final JoinPoint.StaticPart onDestroyViewPoint;
    private static final JoinPoint.StaticPart onHiddenChangedPoint;
    private static final JoinPoint.StaticPart onResumePoint;
    private static final JoinPoint.StaticPart onStartPoint;
    private static final JoinPoint.StaticPart onPausePoint;
    private static final JoinPoint.StaticPart onAttachPoint;

    static {
        // Each makeSJP describes one method-execution join point: method name, declaring type,
        // parameter types, parameter names and return type.
        Factory factory = new Factory("SupportFragment.java", SupportFragment.class);
        onCreateViewPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.brivitro.pdaunity.base.fragment.SupportFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 129);
        onViewCreatedPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onViewCreated", "com.brivitro.pdaunity.base.fragment.SupportFragment", "android.view.View:android.os.Bundle", "view:savedInstanceState", "", "void"), 145);
        onDetachPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDetach", "com.brivitro.pdaunity.base.fragment.SupportFragment", "", "", "", "void"), 288);
        onActivityCreatedPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onActivityCreated", "com.brivitro.pdaunity.base.fragment.SupportFragment", "android.os.Bundle", "savedInstanceState", "", "void"), 154);
        onCreatePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.brivitro.pdaunity.base.fragment.SupportFragment", "android.os.Bundle", "savedInstanceState", "", "void"), 162);
        onDestroyViewPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onDestroyView", "com.brivitro.pdaunity.base.fragment.SupportFragment", "", "", "", "void"), 182);
        onHiddenChangedPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onHiddenChanged", "com.brivitro.pdaunity.base.fragment.SupportFragment", "boolean", "hidden", "", "void"), 208);
        onResumePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.brivitro.pdaunity.base.fragment.SupportFragment", "", "", "", "void"), 259);
        onStartPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onStart", "com.brivitro.pdaunity.base.fragment.SupportFragment", "", "", "", "void"), 265);
        onPausePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPause", "com.brivitro.pdaunity.base.fragment.SupportFragment", "", "", "", "void"), 271);
        onAttachPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onAttach", "com.brivitro.pdaunity.base.fragment.SupportFragment", "android.content.Context", "context", "", "void"), 282);
    }
}
