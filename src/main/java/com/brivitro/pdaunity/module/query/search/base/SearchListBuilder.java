/*
 * Collects the rows of a search result in display order. Items are Margin, Group and Text, and
 * each reports a fixed item type (0, 1 or 2) that matches one holder. Text rows carry a click
 * listener through ClickItem, and the fragment fires it with triggerClick when the row is tapped.
 */
package com.brivitro.pdaunity.module.query.search.base;

import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchListBuilder {

    /**
     * 项格式
     */
    public static abstract class Item implements MultiItemEntity {

    }

    /**
     * 列表项
     */
    private List<Item> items = new ArrayList<>();

    /**
     * 获取列表项
     */
    public List<Item> getItems() {
        // Returns the live backing list, not a copy; the presenter clears it through this
        // reference, and the fragment passes it straight to the list view.
        return items;
    }

    /**
     * 添加列表项
     */
    public SearchListBuilder add(Item item) {
        this.items.add(item);
        // Returns this so that calls can be chained.
        return this;
    }

    /**
     * 文本分组标题
     */
    public static class Group extends Item {

        String name;

        public Group(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

    /**
     * 点击方法
     */
    public interface OnClickListener<T extends Item> {

        /**
         * 点击回调
         */
        boolean onClick(T item);

    }

    /**
     * 支持点击方法的消息体
     */
    public static abstract class ClickItem extends Item {

        /**
         * 点击响应
         */
        OnClickListener onClickListener;

        /**
         * 设置响应事件
         */
        public <T extends ClickItem> void nativeClick(OnClickListener<T> onClickListener) {
            // Stored raw, so triggerClick can pass this item to a listener typed for any ClickItem
            // subclass.
            this.onClickListener = onClickListener;
        }

        /**
         * 主动触发响应事件
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public boolean triggerClick() {
            // Returns the listener's answer, or false when none is set; the fragment refreshes the
            // row only on true.
            if (onClickListener != null) {
                return onClickListener.onClick(this);
            }
            return false;
        }

    }

    public static class Text extends ClickItem {

        String name;

        String type;

        /**
         * Set on the row by the presenter but not drawn by SearchListTextHolder, which shows only
         * name and type.
         */
        UploadState uploadStatus;

        public UploadState getUploadStatus() {
            return uploadStatus;
        }

        public Text setUploadStatus(UploadState uploadStatus) {
            this.uploadStatus = uploadStatus;
            return this;
        }

        public Text setName(String name) {
            this.name = name;
            return this;
        }

        public Text setType(String type) {
            this.type = type;
            return this;
        }

        public Text setClick(OnClickListener<Text> onClickListener) {
            super.nativeClick(onClickListener);
            return this;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }


        @Override
        public int getItemType() {
            return 2;
        }
    }

    /**
     * 外边距,模拟布局中的margin
     */
    public static class Margin extends Item {

        /**
         * Used by SearchListMarginHolder as the row height in pixels.
         */
        int margin;

        public Margin(int margin) {
            this.margin = margin;
        }

        public int getMargin() {
            return margin;
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }

}
