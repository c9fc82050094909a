/*
 * Gives each check a shared template: the public check(type, post) stores both arguments in fields
 * and then calls the subclass's no-argument check(). That method builds its answer with alert or
 * pass, which copy the stored type and post into a PostCheckManager.Result. Because the inputs
 * live in fields, an instance serves one call at a time.
 */
package com.brivitro.pdaunity.component.support.scan.check;

public abstract class CheckBase<POST,RESULT> implements CheckInterface<POST,RESULT> {

    private PostCheckType type;
    private POST post;

    public PostCheckType getType() {
        return type;
    }

    public POST getPost(){
        return post;
    }

    @Override
    public PostCheckManager.Result<POST,RESULT> check(PostCheckType type, POST post) {
        this.type = type;
        this.post = post;
        return check();
    }

    /**
     * 返回一个没有结果，用于提示错误的结果
     */
    protected PostCheckManager.Result<POST,RESULT> alert(){
        // Each alert variant sets the Result's success flag to true, and each pass variant sets it
        // to false; the no-argument forms leave result null.
        return new PostCheckManager.Result<>(type,getPost(),null,true);
    }

    public PostCheckManager.Result<POST,RESULT> alert(RESULT result){
        return new PostCheckManager.Result<>(type,getPost(),result,true);
    }

    public PostCheckManager.Result<POST,RESULT> pass(){
        return new PostCheckManager.Result<>(type,getPost(),null,false);
    }

    public PostCheckManager.Result<POST,RESULT> pass(RESULT result){
        return new PostCheckManager.Result<>(type,getPost(),result,false);
    }

    protected abstract PostCheckManager.Result<POST,RESULT> check();

}
