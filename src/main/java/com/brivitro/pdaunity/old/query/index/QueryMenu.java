/*
 * Plain data holder for one query menu tile: an icon resource, a label and a click action; neither
 * constructor sets the url field.
 */
package com.brivitro.pdaunity.old.query.index;

import android.view.View;

public class QueryMenu {

    /**
     * 图标
     */
    public int icon;

    /**
     * 名称
     */
    public String name;

    /**
     * 地址
     */
    public String url;

    /**
     * 事件
     */
    public View.OnClickListener click;

    public QueryMenu(int icon, String name, View.OnClickListener click) {
        this.icon = icon;
        this.name = name;
        this.click = click;
    }

    public QueryMenu(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
