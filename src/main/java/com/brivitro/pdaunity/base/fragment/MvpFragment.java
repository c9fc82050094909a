/*
 * Base fragment that enables EasyMVP presenter binding only for subclasses annotated with @MVP and
 * forwards onCreate, onResume, onPause and onDestroy to the bound presenter. Binding happens in
 * onContinueCreate, and the presenter's onCreate follows later in onAfterInitView, after the views
 * exist. Each of the three overridden lifecycle methods first builds an AspectJ join point from a
 * static part prepared once in the static initializer and reports it to LifeCycleAOP before its
 * own work. Without the annotation, mvp stays null and every presenter call is skipped.
 */
package com.brivitro.pdaunity.base.fragment;

import android.os.Bundle;
import android.util.Log;

import com.brivitro.lib.aspectj.collection.aop.LifeCycleAOP;
import com.brivitro.mvp.annotations.MVP;
import com.brivitro.mvp.core.EasyMVP;
import com.brivitro.mvp.core.MvpView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class MvpFragment extends SupportFragment implements MvpView {

    // 生命周期切面使用的连接点
    private static JoinPoint.StaticPart onDestroyPart;
    private static JoinPoint.StaticPart onResumePart;
    private static JoinPoint.StaticPart onPausePart;

    // Mvp实例
    private EasyMVP mvp;
    // 是否使用Mvp
    private boolean hasMvpEnable;

    static {
        // Runs once when the class loads, before any instance exists, so the lifecycle overrides
        // always find the static parts set.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MvpFragment.java", MvpFragment.class);
        // Each signature names a no-argument void method of this class; the int passed last to
        // makeSJP is the source line the join point reports.
        onDestroyPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroy", "com.brivitro.pdaunity.base.fragment.MvpFragment", "", "", "",
                "void"), 53);
        onResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.brivitro.pdaunity.base.fragment.MvpFragment", "", "", "", "void"),
                61);
        onPausePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPause", "com.brivitro.pdaunity.base.fragment.MvpFragment", "", "", "", "void"),
                69);
    }

    /**
     * 返回是否开启MVP功能。
     *
     * @return 是否带有MVP注解。
     */
    protected boolean hasMvpEnable() {
        // Checked on the runtime class rather than on MvpFragment, so each concrete fragment opts
        // in through its own annotation.
        MVP annotation = this.getClass().getAnnotation(MVP.class);
        return annotation != null;
    }


    /**
     * 启动EasyMVP功能。
     *
     * @return MVP对象
     */
    public EasyMVP setupMVP() {
        // Override to supply a different EasyMVP instance; onContinueCreate calls it at most once
        // and only for annotated fragments.
        return new EasyMVP();
    }

    /**
     * 获取MVP实例
     * @return
     */
    public EasyMVP getMvp() {
        // Null unless the fragment is annotated and onContinueCreate has already run.
        return mvp;
    }


    @Override
    protected void onContinueCreate(Bundle savedInstanceState) {
        super.onContinueCreate(savedInstanceState);
        // 查询此Fragment是否使用MVP插件
        hasMvpEnable = hasMvpEnable();
        Log.d(TAG, "MVP enable: " + hasMvpEnable);
        // 如果为true的话，就启动MVP
        if (hasMvpEnable) {
            Log.d(TAG, "初始化MVP");
            mvp = setupMVP();
            mvp.bind(this);
        }
    }

    @Override
    protected void onAfterInitView() {
        super.onAfterInitView();
        //mvp成功初始化之后，会调用presenter的onCreate
        if (mvp != null) {
            mvp.getBasePresenter().onCreate();
        }
    }

    @Override
    public void onDestroy() {
        JoinPoint point = Factory.makeJP(onDestroyPart, this, this);
        // The aspect is told before the presenter is torn down, and the presenter's onDestroy runs
        // before super.onDestroy.
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        if (mvp != null) {
            mvp.getBasePresenter().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumePart, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onResume();
        // Here the presenter runs after super.onResume, the reverse of the order used in
        // onDestroy.
        if (mvp != null) {
            mvp.getBasePresenter().onResume();
        }
    }

    @Override
    public void onPause() {
        JoinPoint point = Factory.makeJP(onPausePart, this, this);
        LifeCycleAOP.aspectOf().onLifeCyclerBefore(point);
        super.onPause();
        if (mvp != null) {
            mvp.getBasePresenter().onPause();
        }
    }
}
