/*
 * Plain data for one result row: the bill code and its three segment codes.
 */
package com.brivitro.pdaunity.module.query.querymark;

public class QueryMarkItem {
    public String billCode;
    public String oneCode;
    public String twoCode;
    public String threeCode;
}
