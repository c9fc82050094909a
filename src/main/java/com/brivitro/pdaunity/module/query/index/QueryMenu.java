/*
 * Holds one entry of the query menu: an icon resource id, a label and an optional click listener,
 * which QueryMenuHolder binds to a row.
 */
package com.brivitro.pdaunity.module.query.index;

import android.view.View;

public class QueryMenu {

    public int icon;
    public String name;
    public View.OnClickListener click;
    /**
     * Neither constructor sets url, so it stays null unless it is assigned directly.
     */
    public String url;

    public QueryMenu(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public QueryMenu(int icon, String name, View.OnClickListener click) {
        this.icon = icon;
        this.name = name;
        this.click = click;
    }

}
