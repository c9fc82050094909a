/*
 * Gives each business-rule check a template. The public check call stores the check type and post
 * on the instance, then runs the subclass's argument-free check, which builds its answer through
 * the success and error helpers. Those helpers copy the stored type and post into the result, so
 * they only work after that public call.
 */
package com.brivitro.pdaunity.component.upload.check;

public abstract class CheckBase<POST, RESULT> implements CheckInterface<POST, RESULT> {

    private PostCheckType type;
    private POST post;

    public PostCheckType getType() {
        return type;
    }

    public POST getPost() {
        return post;
    }

    @Override
    public PostCheckManager.Result<POST, RESULT> check(PostCheckType type, POST post) {
        this.type = type;
        this.post = post;

        return check();
    }

    protected abstract PostCheckManager.Result<POST, RESULT> check();

    protected PostCheckManager.Result<POST, RESULT> success() {
        return new PostCheckManager.Result<>(type, getPost(), null, true);
    }

    public PostCheckManager.Result<POST, RESULT> success(RESULT result) {
        return new PostCheckManager.Result<>(type, getPost(), result, true);
    }

    public PostCheckManager.Result<POST, RESULT> error() {
        return new PostCheckManager.Result<>(type, getPost(), null, false);
    }

    public PostCheckManager.Result<POST, RESULT> error(RESULT result) {
        return new PostCheckManager.Result<>(type, getPost(), result, false);
    }
}
