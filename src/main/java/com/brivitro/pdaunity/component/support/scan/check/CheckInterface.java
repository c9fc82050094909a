/*
 * Single-method contract for a check: it takes a type and its input and returns a Result.
 */
package com.brivitro.pdaunity.component.support.scan.check;

/**
 * 业务校验接口
 *
 */
public interface CheckInterface<P,R> {
    PostCheckManager.Result<P,R> check(PostCheckType type, P post);
}
