/*
 * Creates the presenters a view lists in its MVP annotation and links the two sides through
 * java.lang.reflect.Proxy objects. bind must run first: it builds one view proxy, gives it to
 * every presenter through attachView, and keeps a presenter proxy for each in declaration order,
 * which getBasePresenter and getPresenter read. The view proxy sends UseHandler methods called off
 * the main thread to the main looper; the presenter proxy runs UseAsync methods on a shared cached
 * thread pool. Deferred calls return a type default at once and report exceptions instead of
 * throwing them.
 */
package com.brivitro.mvp.core;

import android.os.Handler;
import android.os.Looper;

import com.brivitro.mvp.annotations.MVP;
import com.brivitro.mvp.annotations.UseAsync;
import com.brivitro.mvp.annotations.UseHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 根据 View 上的 {@link MVP} 注解创建 Presenter 并与 View 绑定。
 * <p>
 * Presenter 拿到的 View 是一个代理（实现 View 的 MvpView 接口）：标注 {@link UseHandler} 的方法在非主线程
 * 调用时转到主线程执行。View 拿到的 Presenter 也是一个代理（实现 Presenter 的 MvpPresenter 接口和其它
 * public 接口）：标注 {@link UseAsync} 的方法在后台线程执行，在主线程调用时等主线程当前的消息处理完再开始。
 */
public class EasyMVP {

    /**
     * Shared by all EasyMVP instances; a cached pool starts threads as needed, so several UseAsync
     * calls can run at the same time and in no fixed order.
     */
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Holds the presenter proxies, not the raw presenters.
     */
    private final List<MvpPresenter> mPresenters = new ArrayList<>();

    /**
     * 创建 View 声明的全部 Presenter，并把 View 绑定给它们
     */
    @SuppressWarnings("unchecked")
    public void bind(MvpView view) {
        // Only the view's own class is checked.
        MVP mvp = view.getClass().getAnnotation(MVP.class);
        if (mvp == null) {
            throw new IllegalStateException(view.getClass().getName() + " 没有 @MVP 注解");
        }
        // One view proxy is shared by all presenters, so each of them goes through the UseHandler
        // thread switch.
        MvpView viewProxy = proxy(view, MvpView.class, false, new ViewHandler(view));
        for (Class<? extends MvpPresenter> cls : mvp.value()) {
            MvpPresenter presenter;
            try {
                // Each presenter class needs a no-argument constructor; it may be private because
                // access is forced.
                Constructor<? extends MvpPresenter> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                presenter = constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("无法创建 Presenter " + cls.getName(), e);
            }
            // The presenter gets the proxy rather than the view itself, or UseHandler would have
            // no effect.
            presenter.attachView(viewProxy);
            // The stored proxy exposes the presenter's MvpPresenter interfaces and any other
            // public interfaces, so callers can look it up by contract interface.
            mPresenters.add(proxy(presenter, MvpPresenter.class, true, new PresenterHandler(presenter)));
        }
    }

    /**
     * @return 第一个声明的 Presenter
     */
    public MvpPresenter getBasePresenter() {
        // Throws IndexOutOfBoundsException if bind has not run or the annotation lists no classes.
        return mPresenters.get(0);
    }

    /**
     * @param cls Presenter 接口（如 XxxContract.Presenter.class）
     * @return 实现该接口的 Presenter，没有则为 null
     */
    public <T> T getPresenter(Class<T> cls) {
        for (MvpPresenter presenter : mPresenters) {
            // The first presenter in declaration order that implements cls wins; this works on the
            // proxies because they implement the collected interfaces.
            if (cls.isInstance(presenter)) {
                return cls.cast(presenter);
            }
        }
        return null;
    }

    /**
     * 代理 target 实现的 base 类型的接口（契约类中的接口可以不是 public），以及 withPublic 时其它的 public 接口
     */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(T target, Class<?> base, boolean withPublic, InvocationHandler handler) {
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        // Walks the class and all its superclasses; the LinkedHashSet drops interfaces met twice
        // while keeping first-seen order.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            collect(c, base, withPublic, interfaces);
        }
        return (T) Proxy.newProxyInstance(target.getClass().getClassLoader(),
                interfaces.toArray(new Class<?>[0]), handler);
    }

    private static void collect(Class<?> c, Class<?> base, boolean withPublic, Set<Class<?>> out) {
        for (Class<?> i : c.getInterfaces()) {
            // For the view proxy only MvpView and its subinterfaces qualify; the presenter proxy
            // also takes any public interface.
            if (base.isAssignableFrom(i) || (withPublic && Modifier.isPublic(i.getModifiers()))) {
                out.add(i);
            }
            // Recurses into superinterfaces even when the current one does not qualify, so a
            // matching parent is still found.
            collect(i, base, withPublic, out);
        }
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            // Needed because contract interfaces may be non-public.
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers and report() see the exception the method
            // itself threw.
            throw e.getCause();
        }
    }

    /**
     * 异步执行或转到主线程的方法立即返回该类型的默认值
     */
    private static Object defaultValue(Class<?> type) {
        // A proxy returning null for a primitive return type would throw NullPointerException, so
        // primitives get a real zero value instead.
        if (!type.isPrimitive() || type == void.class) return null;
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        return castZero(type);
    }

    private static Object castZero(Class<?> type) {
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        // Reached only for byte; each box must match the return type exactly, since returning an
        // Integer for a long method would throw ClassCastException.
        return (byte) 0;
    }

    private static void report(Throwable e) {
        Thread t = Thread.currentThread();
        // Passes the error to the current thread's uncaught-exception handler, falling back to
        // printing the stack trace when that is null.
        if (t.getUncaughtExceptionHandler() != null) {
            t.getUncaughtExceptionHandler().uncaughtException(t, e);
        } else {
            e.printStackTrace();
        }
    }

    /**
     * View 代理：UseHandler 方法切换到主线程
     */
    private static class ViewHandler implements InvocationHandler {
        private final Object mView;

        ViewHandler(Object view) {
            mView = view;
        }

        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
            // equals, hashCode and toString are resolved against the wrapped object.
            if (method.getDeclaringClass() == Object.class) {
                return objectMethod(proxy, mView, method, args);
            }
            // Only annotated methods called off the main thread are deferred; on the main thread,
            // or without the annotation, the call runs directly and its result or exception goes
            // back to the caller.
            if (method.isAnnotationPresent(UseHandler.class) && Looper.myLooper() != Looper.getMainLooper()) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            call(mView, method, args);
                        } catch (Throwable e) {
                            report(e);
                        }
                    }
                });
                // The caller gets a default value at once, never the method's real result.
                return defaultValue(method.getReturnType());
            }
            return call(mView, method, args);
        }
    }

    /**
     * Presenter 代理：UseAsync 方法在后台线程执行
     */
    private static class PresenterHandler implements InvocationHandler {
        private final Object mPresenter;

        PresenterHandler(Object presenter) {
            mPresenter = presenter;
        }

        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return objectMethod(proxy, mPresenter, method, args);
            }
            // Every UseAsync call is handed off, wherever it is called from; the real return value
            // is discarded.
            if (method.isAnnotationPresent(UseAsync.class)) {
                final Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            call(mPresenter, method, args);
                        } catch (Throwable e) {
                            report(e);
                        }
                    }
                };
                // 主线程上的调用等当前这一步做完再开始：Fragment 在 initView 里就查数据，
                // 之后才调用 Presenter 的 onCreate
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // Posting first makes the background task start only after the main thread
                    // finishes the message it is handling now.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            ASYNC.execute(task);
                        }
                    });
                } else {
                    ASYNC.execute(task);
                }
                // For example, an int method returns 0 and a boolean one false right away.
                return defaultValue(method.getReturnType());
            }
            return call(mPresenter, method, args);
        }
    }

    private static Object objectMethod(Object proxy, Object target, Method method, Object[] args) throws Throwable {
        if ("equals".equals(method.getName())) {
            // The proxy is equal to itself as well as to whatever the target considers equal;
            // other Object methods go straight to the target.
            return proxy == args[0] || target.equals(args[0]);
        }
        return call(target, method, args);
    }
}
