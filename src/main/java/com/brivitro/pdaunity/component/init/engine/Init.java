/*
 * Pairs a registered handler with its priority; InitPool sorts these entries by order and then
 * calls each handler.
 */
package com.brivitro.pdaunity.component.init.engine;

/**
 * <p>
 * Description: 初始化信息
 */
public class Init
{
    public InitHandler handler;
    public int         order;

    public Init(InitHandler handler, int order)
    {
        this.handler = handler;
        this.order = order;
    }
}
