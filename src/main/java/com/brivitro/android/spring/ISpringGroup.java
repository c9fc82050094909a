/*
 * Implemented by service groups; load appends their service classes to the shared list it is
 * given.
 */
package com.brivitro.android.spring;

import java.util.List;

/**
 * 一组服务实现类的登记，SpringCore 初始化时找到本包中的实现并调用 load
 */
public interface ISpringGroup {
    void load(List<Class> services);
}
