/*
 * Declares the one call that runs a typed check on a post.
 */
package com.brivitro.pdaunity.component.upload.check;

public interface CheckInterface<POST, RESULT> {

    PostCheckManager.Result<POST, RESULT> check(PostCheckType type, POST post);

}
