package com.brivitro.quickrecyclerviewadapter.quick.adapter;

import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.holder.BaseViewHolder;
import com.brivitro.quickrecyclerviewadapter.quick.holder.SimpleViewHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * Single-type adapter whose layout and binding come from a {@link SimpleViewHolder} class. The
 * holder is made once, with this adapter as its constructor argument, and binds every row.
 *
 * @param <T> item
 * @param <H> row binder
 */
public class SimpleQuickAdapter<T, H extends SimpleViewHolder> extends BaseQuickAdapter<T, BaseViewHolder> {

    protected H holder;

    public SimpleQuickAdapter(Class<H> holderClass) {
        super(new ArrayList<T>());
        holder = newHolder(holderClass, this);
        mLayoutResId = holder.layoutId();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(BaseViewHolder helper, T item) {
        holder.flushView(helper, item);
    }

    /**
     * Calls the holder's one-argument constructor that takes this adapter.
     */
    @SuppressWarnings("unchecked")
    static <V> V newHolder(Class<V> holderClass, Object adapter) {
        for (Constructor<?> constructor : holderClass.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length == 1 && types[0].isInstance(adapter)) {
                try {
                    constructor.setAccessible(true);
                    return (V) constructor.newInstance(adapter);
                } catch (Exception e) {
                    throw new IllegalStateException("无法创建 " + holderClass.getName(), e);
                }
            }
        }
        throw new IllegalStateException(holderClass.getName() + " 没有以 " + adapter.getClass().getName() + " 为参数的构造方法");
    }
}
