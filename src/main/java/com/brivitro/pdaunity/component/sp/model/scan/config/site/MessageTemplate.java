/*
 * Holds a list of template strings that is created empty, so callers can add to it without a null
 * check.
 */
package com.brivitro.pdaunity.component.sp.model.scan.config.site;

import com.brivitro.tinyset.annotation.TinySet;

import java.util.ArrayList;
import java.util.List;

@TinySet(spName = "ScanConfig")
public class MessageTemplate {
    public List<String> templates = new ArrayList<>();
}
