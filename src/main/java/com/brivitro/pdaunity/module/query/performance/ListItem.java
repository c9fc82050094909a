/*
 * One result row: a scan type label with its total scans and uploads.
 */
package com.brivitro.pdaunity.module.query.performance;

public class ListItem {
    public String scanType;
    public long scanCount;
    public long uploadCount;
}
