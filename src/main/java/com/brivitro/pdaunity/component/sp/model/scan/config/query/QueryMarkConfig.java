/*
 * Keeps a single int flag rather than a boolean; it defaults to 1 under query_mark_config.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.query;

import com.brivitro.tinyset.annotation.TinySet;

/**
 * flag == 1 true:
 * flag == 2 false:
 */
@TinySet(spName = "query_mark_config")
public class QueryMarkConfig {
    public int flag = 1;
}
