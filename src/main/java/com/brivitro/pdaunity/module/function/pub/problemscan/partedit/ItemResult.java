/*
 * One row of the parsed reason sentence: its view, its bracket hint, and whether save wraps its
 * value in brackets.
 */
package com.brivitro.pdaunity.module.function.pub.problemscan.partedit;

import android.view.View;

public class ItemResult {

    public View view;
    public String name;
    public String hint;
    public int id;
    public boolean isNeedEdit;

    public ItemResult(String name, String hint, View view, boolean isNeedEdit) {
        this.name = name;
        this.hint = hint;
        this.view = view;
        this.isNeedEdit = isNeedEdit;
    }
}
