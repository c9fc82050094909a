/*
 * Holds one string flag from a fresh-goods reply.
 */
package com.brivitro.pdaunity.component.support.scan.check.impl.dispatch;

public class FreshResponse {
    public String is_fresh; // 是否是生鲜，true表示生鲜，false不是
}
