/*
 * Generic wrapper that carries a list of any element type under the single JSON key p.
 */
package com.brivitro.pdaunity.component.http.rpto.pda;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PDAXMLParam<T> {
    public PDAXMLParam(){

    }

    @JSONField(name="p")
    public List<T> body;
}
