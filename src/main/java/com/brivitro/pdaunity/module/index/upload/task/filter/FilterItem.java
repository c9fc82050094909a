/*
 * One dropdown option, holding a display label and a flag that marks it as the chosen entry.
 */
package com.brivitro.pdaunity.module.index.upload.task.filter;

public class FilterItem {

    public FilterItem(String name) {
        this.name = name;
    }

    public String name;

    public boolean select;

}
