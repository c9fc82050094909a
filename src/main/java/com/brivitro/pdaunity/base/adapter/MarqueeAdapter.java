package com.brivitro.pdaunity.base.adapter;

import com.brivitro.pdaunity.base.widget.StageCard;

/**
 * StageCard 的 Adapter：每一项可以指定切换到它时的动画
 *
 * @param <T> 数据类型
 */
public abstract class MarqueeAdapter<T> extends BaseAdapter<T> {

    /**
     * @return 切换到该项时的动画，StageCard.ANIMATION_TYPE_*，默认向上滚动
     */
    public int getAnimationType(int position) {
        return StageCard.ANIMATION_TYPE_ROLL_VERTICAL;
    }
}
