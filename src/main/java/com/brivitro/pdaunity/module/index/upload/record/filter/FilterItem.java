/*
 * One drop-down entry: its label and whether it is currently selected.
 */
package com.brivitro.pdaunity.module.index.upload.record.filter;

public class FilterItem {

    public boolean select;

    public String name;

    public FilterItem(String name) {
        this.name = name;
    }

}
