/*
 * Builds the item list for a settings screen: callers chain add() with Margin, Group, Text and
 * Switch items, and build() marks each Text or Switch that directly follows a Margin or Group as
 * the first row of its section. Each item reports a fixed view type through getItemType (0 margin,
 * 1 group, 2 text, 3 switch), which a multi-type adapter can use to pick a row layout. Text and
 * Switch are ClickItems carrying an optional click callback; triggerClick returns that callback's
 * result, or false when none is set.
 */
package com.brivitro.pdaunity.base.fragment;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SettingBuilder {

    /**
     * build() returns this same list object after marking items, and getItems returns it as well;
     * SettingFragment indexes it by adapter position, so items should not be added after build.
     */
    private List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }

    public SettingBuilder add(Item item) {
        items.add(item);
        return this;
    }

    public List<Item> build() {
        Item lastItem = null;
        // Walks in order, remembering the previous item; e.g. [Group, Text, Text, Margin, Switch]
        // marks the first Text and the Switch as first, while the second Text stays unmarked.
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (item instanceof Margin) {
                Margin margin = (Margin) item;
            } else if (item instanceof Group) {
                Group group = (Group) item;
            } else if (item instanceof SettingBuilder.Text) {
                SettingBuilder.Text text = (SettingBuilder.Text) item;
                // A Text at index 0 has no predecessor and is not marked; marks are only ever set
                // to true, so a repeated build() never clears an earlier one.
                if (lastItem != null && (lastItem instanceof SettingBuilder.Group|| lastItem instanceof SettingBuilder.Margin)) {
                    text.setFirst(true);
                }
            } else if (item instanceof SettingBuilder.Switch) {
                SettingBuilder.Switch swit = (SettingBuilder.Switch) item;
                if (lastItem != null && (lastItem instanceof SettingBuilder.Group || lastItem instanceof SettingBuilder.Margin)) {
                    swit.setFirst(true);
                }
            }
            items.set(i, item);
            lastItem = item;
        }
        return items;
    }


    /**
     * Return true when the click changed the item and its row should be redrawn; SettingFragment
     * then pushes the item back into the adapter.
     */
    public interface OnClickListener<T extends Item> {
        boolean onClick(T item);
    }

    public static abstract class Item implements MultiItemEntity {

    }

    public abstract static class ClickItem extends Item {
        OnClickListener onClickListener;

        public <T extends ClickItem> void nativeClick(OnClickListener<T> onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * Passes this item to the listener; with no listener the click is ignored and false is
         * returned.
         */
        public boolean triggerClick() {
            if (onClickListener != null) {
                return onClickListener.onClick(this);
            }
            return false;
        }
    }

    public static class Margin extends Item {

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

    public static class Text extends ClickItem {
        int icon;
        String name;
        String tip;

        /**
         * Set by build() when this row starts a section; false otherwise.
         */
        boolean first = false;
        boolean showArrow = true;

        public Text setFirst(boolean first) {
            this.first = first;
            return this;
        }

        public Text setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Text setName(String name) {
            this.name = name;
            return this;
        }

        public Text setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public Text setShowArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        /**
         * Typed to Text, so the callback receives this item without a cast.
         */
        public Text setClick(SettingBuilder.OnClickListener<SettingBuilder.Text> onClick) {
            super.nativeClick(onClick);
            return this;
        }

        public boolean isFirst() {
            return first;
        }

        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getTip() {
            return tip;
        }

        public boolean isShowArrow() {
            return showArrow;
        }

        @Override
        public int getItemType() {
            return 2;
        }
    }

    public static class Switch extends ClickItem {

        boolean first = false;
        int icon;
        String name;
        /**
         * Changed only through setCheck; a click callback that toggles it should return true so
         * the row is rebound.
         */
        boolean check;

        public Switch setFirst(boolean first) {
            this.first = first;
            return this;
        }

        public Switch setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Switch setName(String name) {
            this.name = name;
            return this;
        }

        public Switch setCheck(boolean check) {
            this.check = check;
            return this;
        }

        /**
         * Takes a raw listener, unlike Text.setClick, so the item type the callback receives is
         * not checked.
         */
        public Switch setClick(SettingBuilder.OnClickListener settingEventClickListener) {
            super.nativeClick(settingEventClickListener);
            return this;
        }

        public boolean isFirst() {
            return first;
        }

        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        @Override
        public int getItemType() {
            return 3;
        }
    }

}
