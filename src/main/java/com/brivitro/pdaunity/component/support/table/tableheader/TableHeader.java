/*
 * Holds one column's title and a float weight, with factory methods that default the weight to 1
 * when only a title is given.
 */
package com.brivitro.pdaunity.component.support.table.tableheader;

public class TableHeader {

    public String header;
    public float weight;

    public TableHeader(String header, float weight) {
        this.header = header;
        this.weight = weight;
    }

    public static TableHeader newHeader(String header){
        return new TableHeader(header, 1f);
    }

    public static TableHeader newHeader(String header, float weight){
        return new TableHeader(header, weight);
    }
}
