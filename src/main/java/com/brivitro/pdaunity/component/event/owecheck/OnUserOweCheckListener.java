/*
 * Single-callback listener that receives a map of string keys to string values.
 */
package com.brivitro.pdaunity.component.event.owecheck;

import java.util.Map;

public interface OnUserOweCheckListener {
    void onUserOwe(Map<String, String> userMap);
}
