package com.brivitro.mvp.annotations;

import com.brivitro.mvp.core.MvpPresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在 View（Activity / Fragment）上，声明它使用的 Presenter 实现类。
 * EasyMVP 按声明的顺序创建这些 Presenter 并绑定到该 View，第一个为基础 Presenter。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MVP {

    Class<? extends MvpPresenter>[] value();
}
