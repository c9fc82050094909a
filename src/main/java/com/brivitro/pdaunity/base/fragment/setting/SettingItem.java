/*
 * Plain data classes for settings rows, each tagged by getItemType with a fixed code: margin 0,
 * group 1, text 2, switch 3. Fields are set once in the constructor and have package access only,
 * with no getters.
 */
package com.brivitro.pdaunity.base.fragment.setting;

import com.brivitro.quickrecyclerviewadapter.entity.MultiItemEntity;

public class SettingItem {

    /**
     * Common base so rows of all four kinds can sit in one list as MultiItemEntity values.
     */
    public static abstract class Item implements MultiItemEntity {

    }

    public static class Margin extends Item {

        int margin;

        public Margin(int margin) {
            this.margin = margin;
        }

        @Override
        public int getItemType() {
            // Each kind returns its own code, so the four codes must stay distinct to tell the
            // rows apart.
            return 0;
        }
    }

    public static class Group extends Item {

        String name;

        public Group(String name) {
            this.name = name;
        }

        @Override
        public int getItemType() {
            return 1;
        }

    }

    public static class Text extends Item {

        /**
         * The initializer value is always overwritten by the constructor argument.
         */
        boolean first = false;

        int icon;
        String name;
        String tip;
        boolean showArrow;

        public Text(boolean first, int icon, String name, String tip, boolean showArrow) {
            this.first = first;
            this.icon = icon;
            this.name = name;
            this.tip = tip;
            this.showArrow = showArrow;
        }

        @Override
        public int getItemType() {
            return 2;
        }

    }

    public static class Switch extends Item {

        /**
         * As in Text, the constructor always replaces this default.
         */
        boolean first = false;

        int icon;
        String name;
        boolean check;

        public Switch(boolean first, int icon, String name, boolean check) {
            this.first = first;
            this.icon = icon;
            this.name = name;
            this.check = check;
        }

        @Override
        public int getItemType() {
            return 3;
        }

    }

}
