/*
 * Single-type adapter for the user's own function list, building each row with MyFunctionHolder.
 */
package com.brivitro.pdaunity.module.index.more.my;

import com.brivitro.quickrecyclerviewadapter.quick.adapter.SimpleQuickAdapter;

public class MyFunctionAdapter extends SimpleQuickAdapter<MyFunctionItem, MyFunctionHolder> {
    public MyFunctionAdapter() {
        super(MyFunctionHolder.class);
    }
}
