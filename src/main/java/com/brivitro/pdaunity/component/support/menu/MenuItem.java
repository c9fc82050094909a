/*
 * Holds one menu entry: an icon resource id, a title and a route path; the two-argument
 * constructor leaves path null.
 */
package com.brivitro.pdaunity.component.support.menu;

public class MenuItem {

    public int iconRes;
    public String title;
    public String path;

    public MenuItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public MenuItem(int iconRes, String title, String path) {
        this.iconRes = iconRes;
        this.title = title;
        this.path = path;
    }
}
