/*
 * Holds registered handlers in one process-wide list and runs them on demand, highest order first.
 */
package com.brivitro.pdaunity.component.init.engine;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p>
 * Description: 初始化信息池
 */
public class InitPool
{
    /**
     * Entries only accumulate: nothing removes them, so every execute call runs the whole list
     * again.
     */
    private List<Init> mInit = new ArrayList<>();

    private static InitPool instance;

    public static InitPool getInstance()
    {
        synchronized (InitPool.class)
        {
            if (instance == null)
            {
                instance = new InitPool();
            }
        }
        return instance;
    }

    /**
     * 注册初始化
     */
    public void register(InitHandler handler, int order)
    {
        Init init = new Init(handler, order);
        mInit.add(init);
    }

    /**
     * 执行初始化
     * 按order从大到小排序后依次执行
     *
     * @param application 执行初始化的Application对象
     */
    public void execute(Application application)
    {
        // Sorts in descending order, so orders 11, 0, 10 become 11, 10, 0. Collections.sort is
        // stable, so equal orders keep their registration order.
        Collections.sort(mInit, new Comparator<Init>()
        {
            @Override
            public int compare(Init o1, Init o2)
            {
                return o2.order - o1.order;
            }
        });

        for (Init init : mInit)
        {
            InitHandler handler = init.handler;
            handler.init(application);
        }
    }
}
