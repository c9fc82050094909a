package com.brivitro.pdaunity.base.activity.titlebar;

import android.view.View;

import java.util.List;

/**
 * Title bar controls for an activity. In TitleBarImpl, the confirm, negative-image, positive-image
 * and menu setters each show one right-side button and hide the other two. The last such call
 * decides what is visible, and setMenuDisable hides all three.
 */
public interface TitleBar {

    /**
     * 设置标题
     * @param title
     */
    void setTitle(CharSequence title);

    /**
     * 设置副标题
     * @param title
     * @param subTitle
     */
    void setSubTitle(CharSequence title, CharSequence subTitle);

    /**
     * 设置菜单不显示
     */
    void setMenuDisable();

    /**
     * 设置确定按钮
     * @param text
     * @param onClickListener
     */
    void setConfirm(CharSequence text, View.OnClickListener onClickListener);

    /**
     * 设置右边按钮点击事件
     * @param onClickListener
     */
    void setConfirmClick(View.OnClickListener onClickListener);

    /**
     * 设置右边按钮显示文字
     * @param text
     */
    void setConfirmText(CharSequence text);

    /**
     * 设置返回按钮点击事件
     * @param onClickListener
     */
    void setBackClick(View.OnClickListener onClickListener);

    /**
     * 设置第二个按钮图片
     * @param resId
     * @param onClickListener
     */
    void setNegativeImage(int resId, View.OnClickListener onClickListener);

    /**
     * 设置第三个按钮图片
     * @param resId
     * @param onClickListener
     */
    void setPositiveImage(int resId, View.OnClickListener onClickListener);

    /**
     * 设置右边按钮图片
     * @param resId
     * @param items
     */
    void setMenuImage(int resId, List<ActionItem> items);

    /**
     * 设置显示文本菜单
     * @param text
     * @param items
     */
    void setMenuText(CharSequence text, List<ActionItem> items);

    /**
     * 设置显示文本菜单
     * @param text
     * @param offset
     * @param items
     */
    void setMenuText(CharSequence text, int offset, List<ActionItem> items);
}
